/*
 * Shows a two-column dialog for picking a paper type and reports a changed choice through
 * onPaperTypeSelected. The title, the list and the current type come from open methods, so
 * subclasses can reuse the same dialog for other kinds of types. The inner adapter tracks one
 * highlighted position. The OK handler maps that position back through getPaperTypeList and
 * compares it with getSelectedPaperType before invoking the callback.
 */
package com.welmerel.smartclass.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.dao.paperDao
import com.welmerel.smartclass.model.PAPERTYPES
import com.welmerel.smartclass.model.PaperType
import com.welmerel.smartclass.ui.view.SpacingItemDecoration
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment

open class SelectPaperTypeView : RxAppCompatDialogFragment() {
    private var adapter: PaperTypeAdapter? = null
    var onPaperTypeSelected: (PaperType) -> Unit = {}
    var onDismissCallback: () -> Unit = {}
    var onShowCallback: () -> Unit = {}

    open fun getTitle(): String {
        return "选择套卷类型"
    }

    /**
     * Called again for item count, binding, the initial highlight and the OK handler. An override
     * must return the same items in the same order on each call, or positions will point at
     * different types.
     */
    open fun getPaperTypeList(): java.util.ArrayList<PaperType> {
        return PAPERTYPES.PACKAGE_PAPER_KINDS
    }

    open fun getSelectedPaperType(): PaperType {
        return paperDao.packagePaperType
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        onDismissCallback()
    }//添加dismiss事件回调

    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Unlike the grade dialog, no explicit size is set here, so the layout file decides the
        // dimensions.
        dialog.setContentView(R.layout.dialog_select_package_paper_type)
        dialog.setOnShowListener {//添加show事件回调
            onShowCallback()
        }

        adapter = PaperTypeAdapter()

        dialog.findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = this@SelectPaperTypeView.adapter
            addItemDecoration(SpacingItemDecoration())
        }

        dialog.findViewById<TextView>(io.engine.R.id.title).text = getTitle()
        dialog.findViewById<View>(com.pelmetor.widget.R.id.cancel).setOnClickListener {
            dismiss()
        }
        dialog.findViewById<View>(R.id.ok).setOnClickListener {
            // Falls back to -1 when the adapter has not been created.
            val position: Int = adapter?.selectedPosition ?: -1
            val paperType: PaperType? = if (position != -1) getPaperTypeList()[position] else null
            // The dialog stores nothing itself; the callback receiver must persist the choice so
            // that getSelectedPaperType reflects it next time.
            if (paperType != null && paperType.id != getSelectedPaperType().id) {
                onPaperTypeSelected(paperType)
            }
            dismiss()
        }
    }

    private inner class PaperTypeAdapter : TipAdapter<PaperType>(LayoutInflater.from(context)) {

        val onItemClick: (View) -> Unit = { v: View -> selectPosition(v.tag as Int) }
        var selectedPosition: Int = -1
            private set

        /**
         * indexOfFirst yields -1 when no listed type shares the current type's id, and then
         * nothing is highlighted.
         */
        init {
            // 初始化选中的Position
            selectedPosition = getPaperTypeList().indexOfFirst { it is PaperType && it.id == getSelectedPaperType().id }
        }

        override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<PaperType> {
            return PaperTypeItemHolder(layoutInflater.inflate(R.layout.dialog_select_subject_item, parent, false))
        }

        override fun getItem(position: Int): PaperType {
            return getPaperTypeList()[position]
        }

        /**
         * Same highlight swap as the grade adapter, but without scrolling to the new row.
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
        }

        override fun getDataCount(): Int {
            return getPaperTypeList().size
        }

        private inner class PaperTypeItemHolder(itemView: View) : ItemHolder<PaperType>(itemView) {
            override fun bind(item: PaperType?, position: Int) {
                if (item != null) {
                    with(itemView as TextView) {
                        // The position in the tag lets onItemClick map a clicked view back to its
                        // row.
                        tag = position
                        text = item.name
                        isSelected = position == selectedPosition

                        setOnClickListener(onItemClick)
                    }
                }
            }
        }
    }
}
