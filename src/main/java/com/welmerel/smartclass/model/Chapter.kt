/*
 * Models a chapter as a tree node, where Moshi fills the children array from the JSON "nodes"
 * field. The parent and depth of each child are set lazily by getChildren rather than during
 * parsing, so they stay at null and 0 until the parent's children are first read. Most tree
 * queries forward to TreeNode's default implementations, and equality and hashing use only the id.
 */
package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class Chapter(
        private val id: Int,
        val text: String,
        private var parent: Chapter? = null,
        private var depth: Int = 0,
        @field:Json(name = "nodes") private var _children: Array<Chapter>?
) : TreeNode<Chapter> {
    /**
     * Records whether the current children already carry their parent and depth; setChildren
     * clears it so a new array gets linked on the next read.
     */
    private var isInited = false
    var isSelected = false
    override fun getChildren(): Array<Chapter>?
        {
            // Link children to this node lazily on first access
            if (!isInited) {
                // Links only direct children, so grandchildren get their links when their own
                // parent's getChildren runs.
                _children?.forEach { node ->
                    node.parent = this
                    // Depth grows by one per level, e.g. a root at depth 0 gives its children
                    // depth 1 and their children depth 2.
                    node.depth = depth + 1
                }
                isInited = true
            }
            return _children
        }
        override fun setChildren(value: Array<Chapter>?) {
            _children = value
            isInited = false
        }

    override fun equals(other: Any?): Boolean = other is Chapter && other.id == id
    override fun hashCode(): Int = id
    override fun getId(): Int = id
    override fun getParent(): Chapter? = parent
    override fun setParent(parent: Chapter?) { this.parent = parent }
    override fun getDepth(): Int = depth
    override fun setDepth(depth: Int) { this.depth = depth }
    override fun getPath(): String = TreeNode.DefaultImpls.getPath(this)
    override fun isMyChild(other: TreeNode<*>): Boolean = TreeNode.DefaultImpls.isMyChild(this, other)
    override fun isChildOf(other: TreeNode<*>): Boolean = TreeNode.DefaultImpls.isChildOf(this, other)
    override fun isParent(): Boolean = TreeNode.DefaultImpls.isParent(this)
    override fun isLeaf(): Boolean = TreeNode.DefaultImpls.isLeaf(this)
    override fun toString(): String = "($id, $text)"

}
