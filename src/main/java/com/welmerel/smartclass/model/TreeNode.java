/*
 * Defines nodes linked both ways, to one parent and to an array of children, each with an id and a
 * depth. DefaultImpls supplies static bodies for the path and relationship queries, taking the
 * node as self.
 */
package com.welmerel.smartclass.model;

public interface TreeNode<T extends TreeNode<T>> {

    T getParent();

    void setParent(T parent);

    T[] getChildren();

    void setChildren(T[] children);

    int getId();

    int getDepth();

    void setDepth(int depth);

    String getPath();

    boolean isMyChild(TreeNode<?> other);

    boolean isChildOf(TreeNode<?> other);

    boolean isParent();

    boolean isLeaf();

    final class DefaultImpls {

        /**
         * Walks the parent links upward, prefixing each ancestor's id: node 7 under 3 under root 1
         * gives "1/3/7", and a root gives just its own id. The parent chain must end in null.
         */
        public static <T extends TreeNode<T>> String getPath(TreeNode<T> self) {
            StringBuilder builder = new StringBuilder();
            String path = String.valueOf(self.getId());
            TreeNode<T> p = self;
            while ((p != null ? p.getParent() : null) != null) {
                builder.append(p.getParent().getId())
                    .append('/')
                    .append(path);

                path = builder.toString();
                builder.setLength(0);
                p = p.getParent();
            }

            return path;
        }

        public static <T extends TreeNode<T>> boolean isChildOf(TreeNode<T> self, TreeNode<?> t) {
            return t.isMyChild(self);
        }

        /**
         * A null or empty children array counts as a leaf; isParent returns the exact opposite.
         */
        public static <T extends TreeNode<T>> boolean isLeaf(TreeNode<T> self) {
            return self.getChildren() == null || self.getChildren().length == 0;
        }

        /**
         * True when self is any ancestor of t, found by reference along t's parents, not only its
         * direct parent; a node is never its own child.
         */
        public static <T extends TreeNode<T>> boolean isMyChild(TreeNode<T> self, TreeNode<?> t) {
            do {
                t = t.getParent();
                if (t == null) {
                    return false;
                }
            } while (t != self);

            return true;
        }

        public static <T extends TreeNode<T>> boolean isParent(TreeNode<T> self) {
            return self.getChildren() != null && self.getChildren().length != 0;
        }

    }

}
