/*
 * Wraps a PDF library bookmark tree in PDFBookmark nodes that know their parent, depth and
 * children. Path and relationship queries are delegated to TreeNode's default implementations. The
 * constructor builds the whole subtree recursively, setting each depth from the parent.
 * Companion.create builds one tree per top-level bookmark and numbers every node breadth-first,
 * with ids that keep counting from one root's tree into the next. Nodes built only through the
 * constructors keep id 1.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.shockwave.pdfium.PdfDocument;

import java.util.LinkedList;
import java.util.List;

@Metadata
public final class PDFBookmark implements TreeNode<PDFBookmark> {
    public static final Companion Companion = new Companion(null);
    /**
     * Null for a bookmark without children, not an empty array; create checks for null before
     * walking it.
     */
    private PDFBookmark[] children;
    private final PdfDocument.Bookmark bookmark;
    private int depth;
    private int id;
    private PDFBookmark parent;

    @Metadata
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Example: roots A (children A1, A2) and B (child B1) give A=0, A1=1, A2=2, then B=3,
         * B1=4; the result array keeps the input order of the roots.
         */
        public final PDFBookmark[] create(List<? extends PdfDocument.Bookmark> list) {
            Intrinsics.checkParameterIsNotNull(list, "bookmarks");
            LinkedList<PDFBookmark> queue = new LinkedList<>();
            // An empty input list gives an empty array and assigns no ids.
            Object[] result = new PDFBookmark[list.size()];
            int size = result.length;
            // Ids are assigned breadth-first and keep counting across roots
            int nextId = 0;
            int index = 0;
            while (index < size) {
                // Mask 2 selects the default null parent, so each top-level bookmark becomes a
                // root at depth 0, with its full subtree already built by the constructor.
                PDFBookmark root = new PDFBookmark((PdfDocument.Bookmark) list.get(index), null, 2, null);
                queue.add(root);
                // The queue is empty again after each root's loop, so trees never mix; only nextId
                // carries over.
                while (!queue.isEmpty()) {
                    PDFBookmark current = queue.remove();
                    current.setId(nextId);
                    if (current.getChildren() != null) {
                        PDFBookmark[] children = current.getChildren();
                        if (children == null) {
                            Intrinsics.throwNpe();
                        }
                        for (PDFBookmark child : children) {
                            queue.add(child);
                        }
                    }
                    nextId++;
                }
                result[index] = root;
                index++;
            }
            return (PDFBookmark[]) result;
        }
    }

    /**
     * Parent must be set before depth because depth reads getParent(). Children are built after
     * this node's depth is known, so each child gets the parent's depth plus one.
     */
    private PDFBookmark(PdfDocument.Bookmark bookmark, PDFBookmark parent) {
        this.bookmark = bookmark;
        this.parent = parent;
        this.id = 1;
        this.depth = getParent() == null ? 0 : getParent().getDepth() + 1;
        if (this.bookmark.hasChildren()) {
            Object[] childNodes = new PDFBookmark[this.bookmark.getChildren().size()];
            int length = childNodes.length;
            int i = 0;
            while (i < length) {
                Object child = this.bookmark.getChildren().get(i);
                Intrinsics.checkExpressionValueIsNotNull(child, "bookmark.children[it]");
                // Recursion goes one stack frame deeper for each level of the bookmark tree.
                childNodes[i] = new PDFBookmark((PdfDocument.Bookmark) child, this);
                i++;
            }
            setChildren((PDFBookmark[]) childNodes);
        }
    }

    // Default-argument form: bit 2 of the mask means no parent was given
    PDFBookmark(PdfDocument.Bookmark bookmark, PDFBookmark parent, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2 with any parent passes null, while mask 0 passes the given parent
        // through.
        this(bookmark, (mask & 2) != 0 ? (PDFBookmark) null : parent);
    }

    private void setId(int id) {
        this.id = id;
    }

    public final PdfDocument.Bookmark getBookmark() {
        return this.bookmark;
    }

    @Override
    public PDFBookmark[] getChildren() {
        return this.children;
    }

    @Override
    public int getDepth() {
        return this.depth;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public PDFBookmark getParent() {
        return this.parent;
    }

    @Override
    public String getPath() {
        // This and the query methods below are delegated to TreeNode.DefaultImpls, and nothing is
        // cached on this node.
        return TreeNode.DefaultImpls.getPath(this);
    }

    @Override
    public boolean isChildOf(TreeNode<?> treeNode) {
        Intrinsics.checkParameterIsNotNull(treeNode, "t");
        return TreeNode.DefaultImpls.isChildOf(this, treeNode);
    }

    @Override
    public boolean isLeaf() {
        return TreeNode.DefaultImpls.isLeaf(this);
    }

    @Override
    public boolean isMyChild(TreeNode<?> treeNode) {
        Intrinsics.checkParameterIsNotNull(treeNode, "t");
        return TreeNode.DefaultImpls.isMyChild(this, treeNode);
    }

    @Override
    public boolean isParent() {
        return TreeNode.DefaultImpls.isParent(this);
    }

    @Override
    public void setChildren(PDFBookmark[] children) {
        // Only replaces the array; the new children's parent, depth and id are left as they are.
        this.children = children;
    }

    @Override
    public void setDepth(int depth) {
        // Changes only this node's depth; the children's depths are not recomputed.
        this.depth = depth;
    }

    @Override
    public void setParent(PDFBookmark parent) {
        this.parent = parent;
    }
}
