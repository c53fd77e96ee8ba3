/*
 * Shows a three-column grid of fixed years in a dialog and writes the chosen one to paperDao.year.
 * setupDialog builds the view and wires the buttons, while YearAdapter holds the highlighted
 * position. The highlight starts at the entry matching paperDao.year and moves as items are
 * tapped. OK reads that position back, stores the year only when it differs from paperDao.year and
 * passes it to onYearSelected. Both buttons end in dismiss, which fires onDismiss.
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
import com.welmerel.smartclass.model.Year
import com.welmerel.smartclass.ui.view.SpacingItemDecoration
import com.welmerel.smartclass.util.dpToPx

class YearPickerDialog : com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment() {
	private var adapter: YearAdapter? = null
	/**
	 * Callbacks default to do-nothing objects, so callers set only the ones they need; onShow runs
	 * from the dialog's show listener and onDismiss after the fragment's own dismissal handling.
	 */
	var onYearSelected: (Year) -> Unit = DefaultYearCallback
	var onDismiss: () -> Unit = DefaultDismissCallback
	var onShow: () -> Unit = DefaultShowCallback

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onDismiss(dialog: DialogInterface?) {
		super.onDismiss(dialog)
		onDismiss.invoke()
	}

	override fun setupDialog(dialog: Dialog, style: Int) {
		super.setupDialog(dialog, style)
		val contentView = LayoutInflater.from(dialog.context).inflate(R.layout.dialog_select_subject, null, false);
		val lps = FrameLayout.LayoutParams(320.dpToPx(), 300.dpToPx())
		contentView.layoutParams = lps
		dialog.setContentView(contentView)
		dialog.setOnShowListener { onShow.invoke() }
		adapter = YearAdapter()
		val list = dialog.findViewById<RecyclerView>(R.id.recycler_view)
		list.layoutManager = GridLayoutManager(list.context, 3)
		list.adapter = adapter
		list.addItemDecoration(SpacingItemDecoration())
		val title = dialog.findViewById<TextView>(R.id.title)
		title.text = "选择年份"
		val cancel = dialog.findViewById<View>(R.id.cancel)
		cancel.setOnClickListener { dismiss() }
		val ok = dialog.findViewById<View>(R.id.ok)
		ok.setOnClickListener {
			// -1 means no year is highlighted, because paperDao.year matched no entry and nothing
			// was tapped; OK then just closes the dialog.
			val position = adapter?.getSelectedPosition() ?: -1
			val year: Year? = if (position == -1) null else getYears()[position]
			// only a changed year is stored and reported
			if (year != null && year != paperDao.year) {
				paperDao.year = year
				onYearSelected.invoke(year)
			}
			dismiss()
		}
	}

	private object DefaultYearCallback : (Year) -> Unit {
		override fun invoke(p1: Year) {

		}

	}


	private object DefaultDismissCallback : () -> Unit {

		override fun invoke() {
		}
	}

	private object DefaultShowCallback : () -> Unit {
		override fun invoke() {
		}
	}

	/**
	 * Reads the companion's year list directly for items and count, so the adapter keeps no copy
	 * of the data.
	 */
	private inner class YearAdapter : TipAdapter<Year>(LayoutInflater.from(context)) {

		fun newItemHolder(parent: ViewGroup, viewType: Int): YearViewHolder {
			val view = layoutInflater.inflate(R.layout.dialog_select_subject_item, parent, false)
			return YearViewHolder(view)
		}

		override fun getItem(position: Int): Year? {
			return getYear(position)
		}

		fun getYear(position: Int): Year {
			return getYears().get(position)
		}

		private inner class YearViewHolder(itemView: View) : ItemHolder<Year>(itemView) {
			override fun bind(item: Year?, position: Int) {
				if (item != null) {
					val text = itemView as TextView
					text.tag = position
					text.text = item.name
					// The highlight is recomputed on every bind, which is why setSelectedPosition
					// only needs to rebind the affected rows.
					text.isSelected = position == getSelectedPosition()
					text.setOnClickListener(itemClick)
				}
			}

		}

		// each item carries its position in the tag
		val itemClick: (View) -> Unit = { view ->
			setSelectedPosition(view.tag as Int)
		}

		/**
		 * Found with ==, so the starting highlight depends on Year's equality; e.g. a stored year
		 * equal to the 2014 entry gives 3, and no match gives -1.
		 */
		private var selectedPosition: Int = YearPickerDialog.getYears().indexOfFirst { it == paperDao.year }

		fun getSelectedPosition(): Int {
			return selectedPosition
		}

		/**
		 * Moving from 3 to 5 rebinds rows 3 and 5, so one loses and the other gains the highlight;
		 * setting the current value again does nothing, and -1 is never passed to
		 * notifyItemChanged.
		 */
		fun setSelectedPosition(selectedPosition: Int) {
			val oldPosition = this.selectedPosition
			if (selectedPosition == oldPosition)
				return
			this.selectedPosition = selectedPosition
			if (oldPosition != -1)
				notifyItemChanged(oldPosition)
			if (this.selectedPosition != -1)
				notifyItemChanged(this.selectedPosition)
		}

		override fun createItemHolder(parent: ViewGroup, viewType: Int): ItemHolder<Year> {
			return newItemHolder(parent, viewType)
		}

		override fun getDataCount(): Int {
			return getYears().size
		}
	}

	companion object {
		/**
		 * Index 0 holds a year of 0 ahead of the numbered years; grid positions index straight
		 * into this shared list, which getYears returns as the same instance.
		 */
		private val years = arrayListOf(Year(0, "全部"), Year(2012, "2012"),
				Year(2013, "2013"),
				Year(2014, "2014"),
				Year(2015, "2015"),
				Year(2016, "2016"),
				Year(2017, "2017"),
				Year(2018, "2018"),
				Year(2019, "2019"),
				Year(2020, "2020"))

		fun getYears(): ArrayList<Year> {
			return years
		}
	}
}
