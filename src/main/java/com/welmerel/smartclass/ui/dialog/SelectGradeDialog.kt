/*
 * Shows a grade picker dialog with a grid of grade choices grouped under header rows, and reports
 * the confirmed grade to a caller-supplied callback. The fragment builds a fixed list that mixes
 * header labels with grade entries; the inner adapter highlights one entry at a time, and the
 * decoration spaces headers and entries differently. Selection stays local to the adapter until OK
 * is pressed. The OK handler reads the adapter's position, updates selectedGrade and fires
 * onGradeSelected only when the grade actually changed.
 */
package com.welmerel.smartclass.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.dao.VideoDaoProvider
import com.welmerel.smartclass.model.GRADES
import com.welmerel.smartclass.model.Grade
import com.welmerel.smartclass.util.dpToPx
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment

open class SelectGradeDialog : RxAppCompatDialogFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var gradeAdapter: GradeAdapter
    /**
     * Holds String header labels and Grade entries in one list, so adapter positions index
     * straight into it. For each school level, the init block adds a header, then the aggregate
     * grade, then the individual grades.
     */
    protected val items: MutableList<Any> = ArrayList()

    init {
        items.add("全小学")
        items.add(GRADES.GRADE_PRIMARY)
        items.addAll(GRADES.PRIMARYS)
        items.add("全中学")
        items.add(GRADES.GRADE_JUNIOR)
        items.addAll(GRADES.JUNIORS)
        items.add("全高中")
        items.add(GRADES.GRADE_SENIOR)
        items.addAll(GRADES.SENIORS)
    }

    var onGradeSelected: (Grade) -> Unit = {}
    var onDismissCallback: () -> Unit = {}
    var onShowCallback: () -> Unit = {}

    companion object {}
    /**
     * Read once from the video DAO when the fragment is constructed. The adapter uses it for the
     * initial highlight, and the OK handler uses it to detect a real change.
     */
    var selectedGrade: Grade = VideoDaoProvider.getVideoDao().grade
    /**
     * In dp and converted only in setupDialog, so a new value must be set before the dialog is set
     * up.
     */
    var dialogHeight: Int = 400

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onDismissCallback()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_select_grade, null, false)
        // Width is fixed at 320 dp, and height follows dialogHeight, e.g. the default 400 becomes
        // dpToPx(400) pixels.
        contentView.layoutParams = FrameLayout.LayoutParams(dpToPx(320), dpToPx(dialogHeight))
        dialog.setContentView(contentView)
        dialog.setOnShowListener {
            onShowCallback()
        }
        // Created before the RecyclerView is configured because the span lookup and the initial
        // scroll both read it.
        gradeAdapter = GradeAdapter()

        recyclerView = dialog.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(context, 3).apply {
                // Header rows take the full width, grade items one column each
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        val type = gradeAdapter.getItemViewType(position)
                        return if (type != 2) 1 else spanCount
                    }
                }
            }
            adapter = gradeAdapter
            addItemDecoration(GradeItemDecoration())
            // If no entry matches selectedGrade, selectedPosition is -1, and maxOf clamps it to 0
            // so the list scrolls to the top.
            smoothScrollToPosition(maxOf(gradeAdapter.selectedPosition, 0))
        }

        dialog.findViewById<View>(com.pelmetor.widget.R.id.cancel).setOnClickListener { dismiss() }
        dialog.findViewById<View>(R.id.ok).setOnClickListener {
            val position: Int = gradeAdapter.selectedPosition
            // selectedPosition changes only through clicks on grade item views (headers get no
            // listener) or the initial Grade search, so the cast targets a Grade entry.
            val grade: Grade? = if (position != -1) items[position] as Grade else null
            // Confirming with nothing selected, or with the grade already held, just dismisses
            // without calling onGradeSelected.
            if (grade != null && grade.id != selectedGrade.id) {
                selectedGrade = grade
                onGradeSelected(selectedGrade)
            }
            dismiss()
        }
    }

    private inner class GradeAdapter : TipAdapter<Any>(LayoutInflater.from(context)) {
        var selectedPosition: Int = -1
            private set

        /**
         * Reads the position that GradeItemHolder.bind stored in the view's tag.
         */
        val onItemClick: (View) -> Unit = { v: View -> selectPosition(v.tag as Int) }

        /**
         * indexOfFirst skips String headers via the type check and yields -1 when no grade id
         * matches.
         */
        init {
            // 初始化选中的Position
            selectedPosition = items.indexOfFirst { it is Grade && it.id == selectedGrade.id }
        }

        override fun getItemType(position: Int): Int {
            // Type 2 (String header) is the value the span lookup and GradeItemDecoration test
            // for, and every other item is type 3.
            return if (items[position] is String) 2 else 3
        }

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Any> {
            return when (viewType) {
                2 -> GradeHeaderHolder(layoutInflater.inflate(R.layout.dialog_select_grade_header, parent, false))
                else -> GradeItemHolder(layoutInflater.inflate(R.layout.dialog_select_grade_item, parent, false))
            }
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        /**
         * Rebinds the previously highlighted row and then the new one, so only one row shows as
         * selected. Clicking the current row returns early and causes no refresh or scroll.
         */
        fun selectPosition(position: Int) {
            val lastSelectedPosition = selectedPosition
            if (position == lastSelectedPosition)
                return

            // 先取消最后一次选中的项目显示
            selectedPosition = position
            if (lastSelectedPosition != -1)
                notifyItemChanged(lastSelectedPosition)

            // 再来选中新的项目
            if (position != -1)
                notifyItemChanged(position)
            recyclerView.smoothScrollToPosition(position)
        }

        override fun getDataCount(): Int {
            return items.size
        }

        private inner class GradeItemHolder(itemView: View) : ItemHolder<Any>(itemView) {
            override fun bind(item: Any?, position: Int) {
                if (item != null) {
                    val grade = item as Grade

                    with(itemView as TextView) {
                        // The adapter position is kept in the tag because onItemClick receives
                        // only the view.
                        tag = position
                        text = grade.name
                        isSelected = position == selectedPosition

                        setOnClickListener(onItemClick)
                    }
                }
            }
        }

        private inner class GradeHeaderHolder(itemView: View) : ItemHolder<Any>(itemView) {
            override fun bind(item: Any?, position: Int) {
                if (item != null) {
                    (itemView as TextView).text = item as String
                }
            }
        }
    }

    private inner class GradeItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect?, view: View?, parent: RecyclerView, state: RecyclerView.State?) {
            super.getItemOffsets(outRect, view, parent, state)
            // Example with margin 8: headers get 8 dp left and right, and grade entries also get
            // 12 dp (margin + 4) top and bottom.
            val margin = 8

            val position = parent.getChildAdapterPosition(view)
            val type = parent.adapter.getItemViewType(position)

            if (type == 2) {
                outRect?.left = dpToPx(margin)
            } else {
                outRect?.top = dpToPx(margin + 4)
                outRect?.bottom = dpToPx(margin + 4)
                outRect?.left = dpToPx(margin)
            }
            outRect?.right = dpToPx(margin)
        }

    }
}
