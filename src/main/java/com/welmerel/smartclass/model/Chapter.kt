package com.welmerel.smartclass.model

import com.squareup.moshi.Json

data class Chapter(
        override val id: Int,
        val text: String,
        override var parent: Chapter? = null,
        override var depth: Int = 0,
        @field:Json(name = "nodes") private var _children: Array<Chapter>?
) : TreeNode<Chapter> {
    private var isInited = false
    var isSelected = false
    override var children: Array<Chapter>?
        get() {
            // Link children to this node lazily on first access
            if (!isInited) {
                // Sets parent and depth once per assignment, so the first read of children fixes
                // depth from this node's depth at that moment.
                _children?.forEach { node ->
                    node.parent = this
                    node.depth = depth + 1
                }
                isInited = true
            }
            return _children
        }
        set(value) {
            _children = value
            // Reset so the next read links the new children to this node.
            isInited = false
        }

    /**
     * Equality and hash use only id, so text, parent and children are ignored in sets and maps.
     */
    override fun equals(other: Any?): Boolean = other is Chapter && other.id == id
    override fun hashCode(): Int = id
    override fun toString(): String = "($id, $text)"

}
