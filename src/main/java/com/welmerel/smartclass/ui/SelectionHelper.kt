/*
 * Tracks a single selected index over an array of titled items for a TitleAdapter.
 * selectedPosition starts at 0. A title click moves the selection through select, which refreshes
 * the old and new rows and fires onSelectionChanged. Subclasses supply the titles, and
 * onBindViewHolder gives each row its state and background.
 */
package com.welmerel.smartclass.ui

import android.view.View
import com.welmerel.smartclass.R
import com.welmerel.smartclass.util.FileTimeUtils

abstract class SelectionHelper<T>(val adapter: TitleAdapter<T>) {
    var selectedPosition = 0
        private set
    /**
     * Assigning a new array refreshes the whole adapter but keeps selectedPosition, which may then
     * be past the new array's end.
     */
    open var items: Array<T>? = null
        set(value) {
            field = value
            adapter.notifyDataSetChanged()
        }

    val itemCount: Int
        get() = if (items == null) 0 else items!!.size

    /**
     * The clicked view's tag holds its row position, set in onBindViewHolder.
     */
    private val clickListener: (View) -> Unit = { v->
        val position = v.tag as Int
        if (position != selectedPosition) {
            select(position)
        }
    }

    var onSelectionChanged: (Int, T?) -> Unit = {_,_->

    }

    fun select(position: Int) {
        val oldPosition = selectedPosition
        if (oldPosition == position) {
            return
        }
        selectedPosition = position
        // With no items the index still moves, but no rows are refreshed and no callback fires.
        if (items == null || items!!.size == 0) {
            return
        }
        adapter.notifyItemChanged(oldPosition)
        adapter.notifyItemChanged(position)
        onSelectionChanged.invoke(selectedPosition, getItem(selectedPosition))
    }

    fun isSelected(position: Int): Boolean {
        return position == selectedPosition
    }

    /**
     * Throws when items is null or the position is out of range.
     */
    fun getItem(position: Int): T {
        return items!![position]
    }

    abstract fun getItemTitle(position: Int): String

    open fun onBindViewHolder(holder: TitleAdapter<T>.TitleViewHolder, position: Int) {
        val textView = holder.titleView
        textView.tag = position
        textView.text = getItemTitle(position)
        textView.setOnClickListener(clickListener)

        if (isSelected(position)) {
            holder.titleView.isSelected = true
            // The position equals selectedPosition here, so select returns at once; it only keeps
            // the state consistent during binding.
            select(position)
            // Before Lollipop a plain colour resource is used in place of the drawable
            // backgrounds.
            if (FileTimeUtils.isLollipopOrLater()) {
                holder.titleView.setBackgroundResource(R.drawable.bg_light_gray)
            } else {
                holder.titleView.setBackgroundResource(R.color.colorSplitBackground)
            }
        } else {
            holder.titleView.isSelected = false
            if (FileTimeUtils.isLollipopOrLater()) {
                holder.titleView.setBackgroundResource(R.drawable.bg_transparent)
            } else {
                holder.titleView.setBackgroundResource(R.color.transparent)
            }
        }
    }
}
