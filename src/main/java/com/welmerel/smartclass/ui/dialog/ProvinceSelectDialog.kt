/*
 * Shows a dialog with a three-column grid of the provinces in PROVINCES.LIST and highlights the
 * one whose id matches selectedProvince, which starts as paperDao.province. Tapping a cell only
 * moves the highlight inside ProvinceAdapter. The choice takes effect when OK is pressed: if the
 * id changed, selectedProvince is updated and onProvinceSelected is called, and the dialog is then
 * dismissed. The adapter is built in setupDialog and reads selectedProvince only at that point, so
 * the starting highlight depends on the value at setup time. onShow and onDismiss let callers
 * follow when the dialog appears and closes.
 */
package com.welmerel.smartclass.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.dao.paperDao
import com.welmerel.smartclass.model.PROVINCES
import com.welmerel.smartclass.model.Province
import com.welmerel.smartclass.ui.view.SpacingItemDecoration
import com.welmerel.smartclass.util.dpToPx
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment

class ProvinceSelectDialog : RxAppCompatDialogFragment() {

  private var adapter: ProvinceAdapter? = null
  /**
   * Read once when the fragment is constructed. The OK handler compares the pick against it by id.
   */
  var selectedProvince: Province = paperDao.province

  var onProvinceSelected: (Province) -> Unit = {}
  var onDismiss: () -> Unit = {}
  var onShow: () -> Unit = {}

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDismiss(di: DialogInterface) {
    super.onDismiss(di)
    onDismiss.invoke()
  }

  override fun setupDialog(dialog: Dialog, style: Int) {
    super.setupDialog(dialog, style)

    val view = LayoutInflater.from(dialog.context)
        .inflate(R.layout.dialog_select_subject, null, false)
    // Fixes the content at 320 by 440 dp, converted to pixels for the current screen density.
    view.layoutParams = FrameLayout.LayoutParams(320.dpToPx(), 440.dpToPx())

    dialog.setContentView(view)
    dialog.setOnShowListener { onShow() }

    adapter = ProvinceAdapter()

    (dialog.findViewById<View>(R.id.recycler_view) as RecyclerView).apply {
      layoutManager = GridLayoutManager(context, 3)
      adapter = this@ProvinceSelectDialog.adapter
      addItemDecoration(SpacingItemDecoration())
    }

    dialog.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
    dialog.findViewById<View>(R.id.ok).setOnClickListener {
      // -1 means no cell is highlighted, either because nothing matched selectedProvince or
      // because no adapter exists.
      val position = adapter?.selectedPosition ?: -1
      val subject = if (position == -1) null else PROVINCES.LIST[position]

      // Only report a selection that differs from the current province
      if (subject != null && subject.id != selectedProvince.id) {
        selectedProvince = subject
        onProvinceSelected(selectedProvince)
      }
      // The dialog is dismissed whether or not anything changed, so onProvinceSelected, when it
      // fires, runs before onDismiss.
      dismiss()
    }

    (dialog.findViewById<View>(R.id.title) as TextView).text = "选择地区"
  }

  private inner class ProvinceAdapter : TipAdapter<Province>(LayoutInflater.from(context)) {

    /**
     * Index into PROVINCES.LIST of the highlighted cell, or -1. After init, only
     * updateSelectedPosition changes it.
     */
    var selectedPosition: Int = -1
      private set

    init {
      // indexOfFirst gives -1 when no province has the current id, so no cell starts highlighted.
      selectedPosition = PROVINCES.LIST
          .indexOfFirst { it.id == selectedProvince.id }
    }

    fun updateSelectedPosition(position: Int) {
      val oldPosition = selectedPosition
      // Tapping the cell that is already highlighted does nothing, so a selection cannot be
      // cleared by tapping.
      if (position == oldPosition) return

      selectedPosition = position

      // Only the old and new cells are rebound to redraw their isSelected state. For example,
      // moving from 2 to 5 refreshes just items 2 and 5.
      if (oldPosition != -1) {
        notifyItemChanged(oldPosition)
      }
      if (position != -1) {
        notifyItemChanged(position)
      }
    }

    val itemClickHandler: (View) -> Unit = { view ->
      val position = view.tag as Int
      updateSelectedPosition(position)
    }

    override fun getDataCount(): Int = PROVINCES.LIST.size

    override fun getItem(position: Int): Province = PROVINCES.LIST[position]

    override fun createItemHolder(parent: ViewGroup, viewType: Int): ProvinceViewHolder {
      val itemView = layoutInflater.inflate(R.layout.dialog_select_subject_item, parent, false)
      return ProvinceViewHolder(itemView)
    }

    inner class ProvinceViewHolder(itemView: View) : ItemHolder<Province>(itemView) {

      override fun bind(subject: Province?, position: Int) {
        if (null == subject) return

        val holder = itemView as TextView
        // The tag carries the position so that the shared itemClickHandler knows which cell was
        // tapped.
        holder.tag = position
        holder.text = subject.name
        holder.isSelected = position == selectedPosition
        holder.setOnClickListener { itemClickHandler(it) }
      }
    }
  }
}
