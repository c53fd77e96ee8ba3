/*
 * Shows a dialog with a three-column grid of subjects and lets the user pick one, committing the
 * choice only when OK is pressed. The list is copied from getDefaultSubjects() when the instance
 * is constructed, so a subclass can supply other entries by overriding it. The adapter reads
 * subjects live for its count and items. The starting highlight is the entry whose id matches
 * selectedSubject, which comes from the book DAO at construction. OK reports a new subject through
 * onSubjectSelected only when its id differs from the current one, then dismisses the dialog,
 * which fires onDismiss.
 */
package com.welmerel.smartclass.ui.dialog

import android.annotation.SuppressLint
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
import com.welmerel.smartclass.dao.BookDaoProvider
import com.welmerel.smartclass.dao.VideoDaoProvider
import com.welmerel.smartclass.model.Grade
import com.welmerel.smartclass.model.SUBJECTS
import com.welmerel.smartclass.model.Subject
import com.welmerel.smartclass.ui.view.SpacingItemDecoration
import com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment

open class SubjectSelectDialog2 : RxAppCompatDialogFragment() {

  private var adapter: SubjectAdapter? = null
  var selectedSubject: Subject = BookDaoProvider.getBookDao().subject
  protected open fun getDefaultSubjects(): ArrayList<Subject> = SUBJECTS.COMMONS
  /**
   * This is a separate list, so adding to or removing from it leaves the list returned by
   * getDefaultSubjects untouched.
   */
  val subjects: MutableList<Subject> = ArrayList<Subject>().apply {
    getDefaultSubjects().forEach { add(it) }
  }

  private var selectedGrade: Grade = VideoDaoProvider.getVideoDao().grade
  /**
   * Stores the grade and rebinds every cell if the adapter already exists. Before setupDialog the
   * adapter is null, so only the field changes.
   */
  open fun setGrade(value: Grade) {
    selectedGrade = value
    adapter?.notifyDataSetChanged()
  }

  var onSubjectSelected: (Subject) -> Unit = {}
  var onDismiss: () -> Unit = {}
  var onShow: () -> Unit = {}

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onDismiss(di: DialogInterface) {
    super.onDismiss(di)
    onDismiss.invoke()
  }

  @SuppressLint("RestrictedApi")
  override fun setupDialog(dialog: Dialog, style: Int) {
    super.setupDialog(dialog, style)

    // The content is set by resource id, so its size comes from the layout and the window rather
    // than being fixed in code.
    dialog.setContentView(R.layout.dialog_select_subject)

    dialog.setOnShowListener { onShow() }

    adapter = SubjectAdapter()

    (dialog.findViewById<View>(R.id.recycler_view) as RecyclerView).apply {
      layoutManager = GridLayoutManager(context, 3)
      adapter = this@SubjectSelectDialog2.adapter
      addItemDecoration(SpacingItemDecoration())
    }

    dialog.findViewById<View>(R.id.cancel).setOnClickListener { dismiss() }
    dialog.findViewById<View>(R.id.ok).setOnClickListener {
      val position = adapter?.selectedPosition ?: -1
      // A position of -1 gives no subject, so pressing OK then just dismisses the dialog.
      val subject = if (position == -1) null else subjects[position]

      // Only report a selection that differs from the current subject
      if (subject != null && subject.id != selectedSubject.id) {
        selectedSubject = subject
        onSubjectSelected(selectedSubject)
      }
      dismiss()
    }
  }

  private inner class SubjectAdapter : TipAdapter<Subject>(LayoutInflater.from(context)) {

    /**
     * Index into subjects of the highlighted cell, or -1 if none.
     */
    var selectedPosition: Int = -1
      private set

    init {
      // Computed once, when setupDialog builds the adapter. Later changes to selectedSubject do
      // not move the highlight of an adapter that already exists.
      selectedPosition = subjects
          .indexOfFirst { it.id == selectedSubject.id }
    }

    fun updateSelectedPosition(position: Int) {
      val oldPosition = selectedPosition
      // Repeating a tap on the highlighted cell returns early, so no redundant rebinds happen.
      if (position == oldPosition) return

      selectedPosition = position

      // Rebinds just the cells that gained or lost the highlight. For example, going from -1 to 3
      // refreshes only item 3.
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

    /**
     * Read on every call, so after a notify the grid follows whatever subjects currently holds.
     */
    override fun getDataCount(): Int = subjects.size

    override fun getItem(position: Int): Subject = subjects[position]

    override fun createItemHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
      val itemView = layoutInflater.inflate(R.layout.dialog_select_subject_item, parent, false)
      return SubjectViewHolder(itemView)
    }

    inner class SubjectViewHolder(itemView: View) : ItemHolder<Subject>(itemView) {

      override fun bind(subject: Subject?, position: Int) {
        if (null == subject) return

        val holder = itemView as TextView
        // The position stored here is what itemClickHandler reads back to update the highlight.
        holder.tag = position
        holder.text = subject.name
        holder.isSelected = position == selectedPosition
        holder.setOnClickListener { itemClickHandler(it) }
      }
    }
  }
}
