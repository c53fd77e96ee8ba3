/*
 * Shows a tree of nodes as an indented, expandable list and keeps one selected node. Tapping a
 * parent row toggles its expansion, while tapping a leaf row selects it; when expandAll is set,
 * every row tap selects. Selection goes through the selectedNode setter, which refreshes the
 * affected rows and fires onNodeSelected. selectByPath expands the tree to a path and selects the
 * node found there. Rows are compared by node id when drawn as selected.
 */
package com.welmerel.smartclass.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.model.TreeNode

abstract class TreeNodeAdapter<T: TreeNode<T>>(private val cxt: Context, val indentWidth: Int, val baseMargin: Int) :
        com.welmerel.smartclass.ui.view.TreeNodeAdapter<T>(LayoutInflater.from(cxt)) {
    var expandAll = false

    var onIndexSelected: ((position: Int) -> Unit) = {
        
    }

    var onNodeSelected: ((node: T) -> Unit) = {
        
    }

    /**
     * Runs when the already-selected node is chosen again; returning true clears the selection.
     */
    var canDeselect : (T.() -> Boolean) = { false }

    /**
     * A long press on a row; returning true consumes it.
     */
    var onNodeLongClick: ((node: T) -> Boolean) = { false }

    /**
     * While false the rows ignore clicks, as for an emptied tree; new nodes from selectByPath make
     * them clickable again.
     */
    var isClickable = true

    /**
     * Choosing the current node again clears the selection only when selectionBlocker is false and
     * canDeselect is true for it, and no onNodeSelected call follows. Choosing a different node
     * refreshes both rows and calls onNodeSelected, unless the new node is null.
     */
    var selectedNode : T? = null
        set(newNode) {
            // The old index is taken before field changes; a negative index means the node is not
            // in the visible list, so no row is refreshed.
            val oldIndex = indexOfNode(field)
            val node = field
            if (node === newNode) {
                node?.let {
                    if (selectionBlocker.invoke(it)) {
                        return
                    }
                }
                field?.let {
                    if (canDeselect(it)) {
                        field = null
                        if (oldIndex >= 0) {
                            notifyItemChanged(oldIndex)
                        }
                    }
                }
            } else {
                val newIndex = indexOfNode(newNode)
                field = newNode
                if (oldIndex >= 0) {
                    notifyItemChanged(oldIndex)
                }
                if (newIndex >= 0) {
                    notifyItemChanged(newIndex)
                }
                newNode?.let { onNodeSelected.invoke(it) }
            }
        }

    /**
     * Checked before canDeselect; when true, re-choosing the selected node leaves the selection as
     * it is.
     */
    var selectionBlocker : (T.() -> Boolean) = { false }

    /**
     * Returns the position found by expandToPath, or 0 when the path is not found, which also
     * clears the selection; a caller can scroll to the result either way.
     */
    fun selectByPath(children: Array<T>?, selectionPath: String): Int {
        isClickable = true
        val position = expandToPath(children, selectionPath)
        selectedNode = if (position < 0) null else getNode(position)
        return if (position < 0) 0 else position
    }

    /**
     * Toggles the tapped row's expansion, redraws its toggle state and reports the position. The
     * position must fall inside dataCount, so a node tag that is no longer in the list is ignored.
     */
    val itemClickHandler: (View) -> Unit = { v ->
        @Suppress("UNCHECKED_CAST")
        val node = v.tag as T

        val position = indexOfNode(node)
        val size = dataCount
        if (position >= 0 && size > position) {
            if (isExpanded(position)) {
                collapse(position)
            } else {
                expand(position)
            }
            notifyItemChanged(position)
            onIndexSelected.invoke(position)
        }
    }

    /**
     * Selects the tapped row's node instead of expanding it.
     */
    val expandClickHandler: (View) -> Unit = { v ->
        @Suppress("UNCHECKED_CAST")
        val node = v.tag as T
        selectedNode = node
    }

    override fun createItemHolder(parent: ViewGroup, viewType: Int): NodeViewHolder {
        val view = inflater.inflate(R.layout.item_chapter_node, parent, false)
        return NodeViewHolder(view)
    }

    abstract fun bindTitle(node: T, title: TextView)

    inner class NodeViewHolder(itemView: View) : TipAdapter.ItemHolder<T>(itemView) {
        private val title: TextView = itemView.findViewById(R.id.txt)
        private val expandToggle: View = itemView.findViewById(R.id.expand_collapse)

        override fun bind(item: T?, position: Int) {
            item?.let {
                itemView.tag = it
                it.let {
                    val params = itemView.layoutParams as? ViewGroup.MarginLayoutParams
                    params?.let {
                        // Indents by depth; for example depth 2, indentWidth 16 and baseMargin 8
                        // give a left margin of 2 × 16 + 8 = 40.
                        it.leftMargin = item.depth * indentWidth + baseMargin
                        itemView.layoutParams = it
                    }
                }
                itemView.isSelected = selectedNode?.let { s -> s.id == item.id } ?: false
                // Leaves, and every row when expandAll is on, select on tap; rows with children
                // toggle.
                itemView.setOnClickListener(if (expandAll || !hasChildren(position)) expandClickHandler else itemClickHandler)
                bindTitle(item, title)
                title.isSelected = selectedNode?.let { s -> s.id == item.id } ?: false
                expandToggle.tag = item
                // The toggle is shown from isParent, while the row's click mode comes from
                // hasChildren.
                expandToggle.visibility = if (!item.isParent) View.GONE else View.VISIBLE
                expandToggle.isSelected = isExpanded(position)
                expandToggle.setOnClickListener(itemClickHandler)
                itemView.setOnLongClickListener { onNodeLongClick(item) }
                // This runs after all listeners are set, so a non-clickable tree drops the row and
                // toggle click listeners and the row long-click listener.
                if (!isClickable) {
                    itemView.setOnClickListener(null)
                    itemView.setOnLongClickListener(null)
                    expandToggle.setOnClickListener(null)
                }
            }
        }
    }
}
