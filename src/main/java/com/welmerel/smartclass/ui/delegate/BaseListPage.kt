/*
 * A list screen filtered by grade and subject, showing a two-column grid of specials, videos and
 * micro lessons that opens the matching detail screen on tap. Grade and subject start from the
 * shared video DAO and are written back to it whenever a dialog changes them, so the choice
 * carries over to the next visit. Each change updates its label and then reloads the paging
 * adapter, whose pages come from the presenter's loadSubjects. initialize must run before either
 * dialog is opened, because the dialog callbacks touch the lateinit views it assigns.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.dao.VideoDaoProvider
import com.welmerel.smartclass.model.MicroLesson
import com.welmerel.smartclass.model.Special
import com.welmerel.smartclass.model.Video
import com.welmerel.smartclass.ui.contract.GradeSubjectContract
import com.welmerel.smartclass.ui.dialog.SelectGradeDialog
import com.welmerel.smartclass.ui.dialog.SubjectSelectDialog2
import com.welmerel.smartclass.ui.presenter.activity.SpecialDetailActivity
import com.welmerel.smartclass.ui.presenter.activity.VideoDetailActivity
import com.welmerel.smartclass.util.getPoster
import com.welmerel.smartclass.util.getSubjects
import com.facebook.drawee.view.SimpleDraweeView
import rx.Observable

open class BaseListPage : DialogBaseView<GradeSubjectContract.View2>(), GradeSubjectContract.Presenter {
    override fun getLayoutId() = R.layout.activity_special_list
    override fun getToolbarId() = R.id.toolbar

    /**
     * Mutable copy of the DAO's grade; the grade dialog replaces it and writes the new value back
     * to the DAO.
     */
    private var grade = VideoDaoProvider.getVideoDao().grade
    override fun getGrade() = grade

    private var subject = VideoDaoProvider.getVideoDao().subject
    override fun getSubject() = subject

    /**
     * Recomputed on every call, so it always reflects the grade currently held in the field.
     */
    private fun gradeSubjects() = grade.getSubjects()

    private lateinit var gradeContainer: View

    private lateinit var subjectContainer: View

    private lateinit var gradeTv: TextView

    private lateinit var subjectTv: TextView

    private lateinit var specialAdapter: SpecialAdapter

    /**
     * Built lazily on the first click, which happens after initialize has assigned gradeContainer,
     * gradeTv and specialAdapter used by these callbacks.
     */
    private val selectGradeDialog by lazy {
        SelectGradeDialog().apply {
            onDismissCallback = { gradeContainer.isSelected = false }
            onShowCallback = { gradeContainer.isSelected = true }
            onGradeSelected = { grade ->
                this@BaseListPage.grade = grade
                VideoDaoProvider.getVideoDao().setGrade(grade)
                gradeTv.text = grade.name
                if (gradeSubjects().none { it.id == subject.id }) {
                    // Toast is shown before the fields change, so it names the old subject and the
                    // replacement.
                    this@BaseListPage.toast("${grade.name}没有${subject.name}学科，已切换到${gradeSubjects().first().name}", 0)
                    subject = gradeSubjects().first()
                    subjectTv.text = subject.name
                    VideoDaoProvider.getVideoDao().setSubject(subject)
                }
                specialAdapter.reload(true)
            }
        }
    }

    private val selectSubjectDialog by lazy {
        SubjectSelectDialog2().apply {
            // Toggles the selected state of the subject label view while the dialog is showing.
            onDismiss = { findView(R.id.subject)!!.isSelected = false }
            onShow = { findView(R.id.subject)!!.isSelected = true }
            onSubjectSelected = { subject ->
                subjectTv.text = subject.name
                this@BaseListPage.subject = subject
                VideoDaoProvider.getVideoDao().setSubject(subject)
                specialAdapter.reload(true)
            }
        }
    }

    override fun initialize() {
        gradeContainer = findView(R.id.grade_container)!!.apply {
            setOnClickListener {
                // The dialog is given the current grade each time before it is shown, so it opens
                // on the active choice.
                selectGradeDialog.selectedGrade = grade
                selectGradeDialog.show(fragmentManager, "Select Grade")
            }
        }
        subjectContainer = findView(R.id.subject_container)!!.apply {
            setOnClickListener {
                selectSubjectDialog.selectedSubject = subject
                // The subject dialog receives the current grade too, as the grade may have changed
                // since it was last shown.
                selectSubjectDialog.setGrade(grade)
                selectSubjectDialog.show(fragmentManager, "Select Subject")
            }
        }
        gradeTv = (findView(R.id.grade) as TextView).apply { text = grade.name }
        subjectTv = (findView(R.id.subject) as TextView).apply { text = subject.name }
        specialAdapter = SpecialAdapter()
        (findView(R.id.listView) as RecyclerView).apply {
            // Two spans per row: an ordinary item fills one cell, so two sit side by side.
            layoutManager = GridLayoutManager(this@BaseListPage.context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // view types 0 and 1 take a whole row, everything else one cell
                    override fun getSpanSize(position: Int): Int {
                        return when (adapter.getItemViewType(position)) {
                            0, 1 -> spanCount
                            else -> 1
                        }
                    }
                }
            }
            adapter = this@BaseListPage.specialAdapter
        }
    }

    /**
     * Lets subclasses force a full reload with the current grade and subject.
     */
    protected fun refresh() {
        specialAdapter.reload(true)
    }

    private inner class SpecialAdapter : ObservablePagingAdapter<Any>(context) {
        private var query = ""

        override fun getTipText() = context.getString(R.string.empty_videos)

        override fun createDataHolder(v: ViewGroup, viewType: Int) = createPagerHolder(v, viewType)

        fun createPagerHolder(parent: ViewGroup, viewType: Int) = PagerItemHolder(layoutInflater.inflate(R.layout.home_video_pager_item, parent, false))

        override fun fetchPage(pageNo: Int, pageSize: Int): Observable<List<Any>> {
            // Paging is delegated to the presenter; this adapter only supplies the page number and
            // size.
            return presenter.loadSubjects(pageNo, pageSize)
        }

        inner class PagerItemHolder(itemView: View) : ItemHolder<Any>(itemView) {
            override fun bind(data: Any?, position: Int) {
                if (data != null) {
                    // The bound item is stored on the view so the shared click handler can read it
                    // back later.
                    itemView.tag = data
                    val background = itemView.findViewById<SimpleDraweeView>(R.id.icon)
                    when (data) {
                        is Special -> {
                            background.setImageURI(data.getPoster())
                            itemView.findViewById<TextView>(io.engine.R.id.title).text = data.title
                        }

                        is Video -> {
                            background.setImageURI(data.getPoster())
                            itemView.findViewById<TextView>(io.engine.R.id.title).text = data.title
                        }

                        is MicroLesson -> {
                            background.setImageURI(data.getPoster())
                            itemView.findViewById<TextView>(io.engine.R.id.title).text = data.title
                        }

                        else -> return
                    }
                    itemView.setOnClickListener(onClick)
                }
            }

            /**
             * A single handler shared by all bindings; it dispatches on the view's tag rather than
             * a captured item, so it stays correct when the holder is rebound.
             */
            private val onClick: (View) -> Unit = {
                when (it.tag) {
                    is Special -> {
                        val intent = Intent(context, SpecialDetailActivity::class.java).apply {
                            putExtra(SpecialDetailActivity.idKey, (it.tag as Special).id)
                            // Special screens receive the id, the whole object and the title;
                            // video and micro lesson screens get only an id.
                            putExtra(SpecialDetailActivity.specialKey, it.tag as Special)
                            putExtra("arg_title", (it.tag as Special).title)
                        }
                        context.startActivity(intent)
                    }

                    is Video -> {
                        val intent = Intent(context, VideoDetailActivity::class.java).apply {
                            putExtra(VideoDetailActivity.videoIdKey, (it.tag as Video).id)
                        }
                        context.startActivity(intent)
                    }

                    is MicroLesson -> {
                        val intent = Intent(context, VideoDetailActivity::class.java).apply {
                            putExtra(VideoDetailActivity.videoIdKey, (it.tag as MicroLesson).id)
                        }
                        context.startActivity(intent)
                    }
                }
            }
        }
    }
}
