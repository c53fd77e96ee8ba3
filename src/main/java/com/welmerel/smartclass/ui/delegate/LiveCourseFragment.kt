/*
 * Shows a paged list of live courses filtered by a subject and a course status, both stored in
 * liveDao, and lets the user change either filter. initialize wires the in-page subject and status
 * controls and attaches LiveCourseAdapter, which fetches pages through
 * presenter.loadLiveCoursePage. inflateMenu adds a toolbar subject control that opens the same
 * subject dialog. Every filter change writes the new value to liveDao before calling
 * liveAdapter.reload(true), so the next fetch reads it. The dialog's show and dismiss callbacks
 * use menuSubject, so inflateMenu must run before the dialog is opened.
 */
package com.welmerel.smartclass.ui.delegate

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.paging.TipAdapter
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.liveDao
import com.welmerel.smartclass.model.GRADES
import com.welmerel.smartclass.model.LiveCourse
import com.welmerel.smartclass.ui.contract.LiveCoursePageContract
import com.welmerel.smartclass.ui.dialog.SubjectSelectDialog
import com.welmerel.smartclass.ui.presenter.activity.LessonListActivity
import com.welmerel.smartclass.ui.presenter.activity.LiveDetailActivity
import com.welmerel.smartclass.ui.presenter.activity.LiveMaterialsActivity
import com.welmerel.smartclass.ui.presenter.activity.MyLiveCourseActivity
import com.welmerel.component.util.DensityUtil
import com.welmerel.smartclass.util.FileTimeUtils
import com.welmerel.smartclass.util.toFormatDate
import rx.Observable

class LiveCourseFragment : DialogBaseView<LiveCoursePageContract.View>(), LiveCoursePageContract.Presenter {

    private lateinit var menuSubject: TextView
    override fun getLayoutId() = R.layout.activity_my_live_course

    override fun getToolbarId() = R.id.toolbar

    /**
     * Created once on first use and shared by the toolbar and in-page subject controls. Choosing a
     * subject updates liveDao and both subject labels, then reloads the list. Showing and
     * dismissing the dialog toggles the toolbar label's selected state.
     */
    private val selectSubjectDialog by lazy {
        SubjectSelectDialog().apply {
            onDismiss = { menuSubject.isSelected = false }
            onShow = { menuSubject.isSelected = true }
            onSubjectSelected = {
                liveDao.subject = it
                menuSubject.text = it.name
                this@LiveCourseFragment.subjectView.text = it.name
                liveAdapter.reload(true)
            }
        }
    }

    /**
     * Each page request goes to presenter.loadLiveCoursePage with the page and size the paging
     * adapter asks for; the page size is fixed at 100.
     */
    private inner class LiveCourseAdapter : ObservablePagingAdapter<LiveCourse>(context) {
        override fun getPageSize() = 100

        override fun createDataHolder(parent: ViewGroup, viewType: Int): TipAdapter.ItemHolder<LiveCourse> {
            val itemView = layoutInflater.inflate(R.layout.item_live_course_simple, parent, false)
            return LiveCourseViewHolder(itemView)
        }

        override fun fetchPage(page: Int, size: Int): Observable<List<LiveCourse>> {
            return presenter.loadLiveCoursePage(page, size)
        }

        private inner class LiveCourseViewHolder(itemView: View) : TipAdapter.ItemHolder<LiveCourse>(itemView) {

            /**
             * A null item leaves the holder's views unchanged. The date line joins the formatted
             * start and end dates with " - ", and the registration marker is always hidden.
             */
            override fun bind(data: LiveCourse?, position: Int) {
                data?.let { course ->
                    itemView.findViewById<TextView>(R.id.title)!!.text = course.title
                    itemView.findViewById<TextView>(R.id.date)!!.text = String.format("%1\$s - %2\$s", course.startDate.toFormatDate(), course.endDate.toFormatDate())
                    itemView.findViewById<TextView>(R.id.section_count)!!.text = String.format("共%1\$d课时", course.lessonCount)
                    itemView.findViewById<TextView>(R.id.grade)!!.text = FileTimeUtils.getGradeName(course.gradeId)
                    itemView.findViewById<TextView>(R.id.teacher_name)!!.text = course.teacherName
                    itemView.findViewById<TextView>(R.id.subject)!!.text = FileTimeUtils.getSubjectShortName(course.subjectId)
                    itemView.findViewById<TextView>(R.id.school)!!.text = course.school.name
                    itemView.findViewById<View>(R.id.is_register)!!.visibility = View.GONE
                    itemView.findViewById<View>(R.id.has_paper_material)!!.visibility = if (course.hasPaperMaterial) View.VISIBLE else View.GONE
                    // The target depends on the hosting activity. MyLiveCourseActivity opens the
                    // course detail, LiveMaterialsActivity opens the lesson list, and any other
                    // host does nothing. Both pass the course under "key_live_course".
                    itemView.setOnClickListener {
                        if (activity is MyLiveCourseActivity) {
                            ActivityLauncher.start(context, LiveDetailActivity::class.java, "key_live_course" to course)
                        } else if (activity is LiveMaterialsActivity) {
                            ActivityLauncher.start(context, LessonListActivity::class.java, "key_live_course" to course)
                        }
                    }
                }
            }
        }
    }

    private lateinit var subjectView: TextView
    private lateinit var statusTv: TextView
    private lateinit var liveAdapter: LiveCourseAdapter

    override fun inflateMenu(inflater: MenuInflater, menu: Menu) {
        inflater.inflate(R.menu.preview, menu)

        val item = menu.findItem(R.id.subject)
        // This local shadows the subjectView field, which holds the in-page label; only
        // menuSubject keeps the toolbar view.
        val subjectView = item.actionView as TextView
        subjectView.text = liveDao.subject.name

        val d = context.resources.getDimensionPixelSize(R.dimen.keyGap)
        subjectView.setPadding(d, d, d, d)
        // The borderless ripple background is applied only on Lollipop or later.
        if (FileTimeUtils.isLollipopOrLater()) {
            subjectView.setBackgroundResource(R.drawable.bg_ripple_borderless)
        }
        subjectView.setTextColor(DensityUtil.getColor(context, R.color.white))
        subjectView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_preview_menu_selector, 0)
        subjectView.setOnClickListener {
            // Unlike the in-page subject control, the toolbar entry resets the dialog to all
            // grades before showing it.
            selectSubjectDialog.setGrade(GRADES.ALL)

            val lastSelectedSubject = liveDao.subject
            selectSubjectDialog.selectedSubject = lastSelectedSubject
            selectSubjectDialog.show(fragmentManager, "SubjectSelector")
        }
        menuSubject = subjectView
    }

    /**
     * Built on first use and anchored at the end edge of the status label, so it needs R.id.status
     * to be in the layout.
     */
    private val statusPopup by lazy {
        val popup = PopupMenu(context, findView(R.id.status)!!,
                Gravity.END, R.attr.popupMenuStyle, 0)
        // Item ids are the stored course status values
        popup.menu.add(Menu.NONE, 0, Menu.NONE, "等待开课的课程")
        popup.menu.add(Menu.NONE, 1, Menu.NONE, "正在进行的课程")
        popup.menu.add(Menu.NONE, 2, Menu.NONE, "已经结束的课程")
        popup.setOnMenuItemClickListener { item ->
            val oldStatus = liveDao.liveStatus
            // Picking the status already in effect does nothing, so no reload happens. A new
            // status is stored before the reload so that the fetch uses it.
            if (oldStatus != item.itemId) {
                liveDao.liveStatus = item.itemId
                liveAdapter.reload(true)
                this@LiveCourseFragment.statusTv.text = item.title
            }
            true
        }
        // Clears the selected state that the status container's click set before showing the
        // popup.
        popup.setOnDismissListener {
            statusTv.isSelected = false
        }
        popup
    }

    override fun initialize() {
        findView(R.id.subject_container)!!.setOnClickListener {
            val lastSelectedSubject = liveDao.subject
            selectSubjectDialog.selectedSubject = lastSelectedSubject
            selectSubjectDialog.show(fragmentManager, "Select Subject")
        }

        findView(R.id.status_container)!!.setOnClickListener {
            statusTv.isSelected = true
            statusPopup.show()
        }

        subjectView = findView(R.id.subject)!! as TextView
        subjectView.text = liveDao.subject.name

        statusTv = findView(R.id.status)!! as TextView
        val currentStatus = liveDao.liveStatus
        // Maps the stored status to the popup's labels. 0 and 1 match their items, and any other
        // value shows the third label.
        val statusResId = when (currentStatus) {
            0 -> "等待开课的课程"
            1 -> "正在进行的课程"
            else -> "已经结束的课程"
        }

        statusTv.text = statusResId

        liveAdapter = LiveCourseAdapter()
        with(findView(R.id.recycler)!! as RecyclerView) {
            layoutManager = LinearLayoutManager(context)
            adapter = liveAdapter
        }
    }
}
