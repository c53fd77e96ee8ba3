/*
 * Adapter that shows a tree as one flat list: nodes holds the visible nodes in display order, and
 * an expanded node's children sit directly after it. setItems and expandToPath replace the whole
 * list and refresh everything. expand and collapse insert or remove children in place and send
 * range notifications. Expansion is not stored anywhere; isExpanded infers it from the entry that
 * follows a node.
 */
package com.welmerel.smartclass.ui.view;

import android.view.LayoutInflater;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import com.welmerel.component.paging.TipAdapter;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.TreeNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;

public abstract class TreeNodeAdapter<T extends TreeNode<T>> extends TipAdapter {
    /**
     * The last array given to setItems; the displayed list is a separate copy in nodes.
     */
    private T[] items;

    public TreeNodeAdapter(LayoutInflater layoutInflater) {
        super(layoutInflater);
    }

    /**
     * Out-of-range indexes, including negative ones, give null.
     */
    public T getNode(int i) {
        if (i < getDataCount() && i >= 0) {
            return this.nodes.get(i);
        }
        return null;
    }

    /**
     * Mutable list of visible nodes; expand and collapse edit it in place.
     */
    private List<T> nodes = new ArrayList<>();

    @Override
    public int getDataCount() {
        return this.nodes.size();
    }

    @Override
    public Object getItem(int i) {
        return getNode(i);
    }

    public final void replaceItems(T[] array) {
        setItems(array);
    }

    private final void setNodes(List<T> list) {
        // Any replacement also ends the loading state and refreshes the whole list.
        this.nodes = list;
        setLoading(false);
        notifyDataSetChanged();
    }

    public final void setItems(T[] items) {
        this.items = items;
        List<T> list = new ArrayList<>();
        // A null array shows an empty list.
        if (this.items != null) {
            for (T item : this.items) {
                list.add(item);
            }
        }
        setNodes(list);
    }

    public final int indexOfNode(T node) {
        return CollectionsKt.indexOf(this.nodes, node);
    }

    // Expands every node whose id appears in the selection path and returns the index of the last one found
    public final int expandToPath(T[] nodes, String selectionPath) {
        if (nodes == null) {
            setNodes(new ArrayList<T>());
            return -1;
        }
        List list = new ArrayList(nodes.length);
        for (T node : nodes) {
            list.add(node);
        }
        if (selectionPath.length() == 0) {
            setNodes(list);
            return -1;
        }
        // Ids are matched in order against the growing list, so each id can be found among the
        // children opened for the id before it. For example, with roots [A(1), B(2)], path [2, 5]
        // and B's children [C(5), D(6)]: id 2 is at index 1, giving [A, B, C, D]; id 5 is at index
        // 2, C's children go in at 3, and the method returns 2.
        int[] parseIds = JsonSerializer.parseIdPath(selectionPath);
        if (parseIds.length == 0) {
            setNodes(list);
            return -1;
        }
        int i = -1;
        for (int id : parseIds) {
            Iterator it = list.iterator();
            int index = 0;
            while (true) {
                if (!it.hasNext()) {
                    index = -1;
                    break;
                } else if (((TreeNode) it.next()).getId() == id) {
                    break;
                } else {
                    index++;
                }
            }
            // An id that is not found inserts nothing; if it is the last id, the result is -1.
            if (index >= 0) {
                TreeNode[] children = ((TreeNode) list.get(index)).getChildren();
                if (children != null) {
                    list.addAll(index + 1, (Collection) kotlin.collections.ArraysKt.asList(children));
                }
            }
            i = index;
        }
        setNodes(list);
        return i;
    }

    public final boolean hasChildren(int i) {
        TreeNode treeNode = (TreeNode) getItemAt(i);
        return treeNode != null && treeNode.isParent();
    }

    public final boolean isExpanded(int i) {
        boolean expanded = false;
        if (!hasChildren(i)) {
            return false;
        }
        // The last visible entry has nothing after it, so it counts as collapsed.
        if (i >= this.nodes.size() - 1) {
            return false;
        }
        TreeNode[] children = this.nodes.get(i).getChildren();
        // Identity check: the node is expanded exactly when the next visible entry is its own
        // first child.
        if (children[0] == ((TreeNode) this.nodes.get(i + 1))) {
            expanded = true;
        }
        return expanded;
    }

    public final void expand(int i) {
        if (!isExpanded(i)) {
            T node = this.nodes.get(i);
            TreeNode[] children = node.getChildren();
            // Children go in one after another at i+1, i+2 and so on; for example, i = 3 with two
            // children fills 4 and 5 and notifies (4, 2).
            int length = children.length;
            int insertIndex = i;
            for (int childIndex = 0; childIndex < length; childIndex++) {
                insertIndex++;
                ((List) this.nodes).add(insertIndex, children[childIndex]);
            }
            int start = i + 1;
            TreeNode[] insertedChildren = node.getChildren();
            notifyItemRangeInserted(start, insertedChildren.length);
        }
    }

    public final void collapse(int i) {
        if (isExpanded(i)) {
            T treeNode = this.nodes.get(i);
            int start = i + 1;
            int end = start;
            // the descendants of the node directly follow it
            while (true) {
                // Stops at the first entry that fails isChildOf or at the end of the list; every
                // entry before that point is removed.
                if (end >= this.nodes.size()) {
                    end = this.nodes.size();
                    break;
                } else if (!this.nodes.get(end).isChildOf(treeNode)) {
                    break;
                } else {
                    end++;
                }
            }
            int count = end - start;
            Iterator it = ((Iterable) RangesKt.until(0, count)).iterator();
            while (it.hasNext()) {
                ((IntIterator) it).nextInt();
                // Removing at the same start index count times takes out the whole block, because
                // later entries shift down.
                this.nodes.remove(start);
            }
            notifyItemRangeRemoved(start, count);
        }
    }
}
