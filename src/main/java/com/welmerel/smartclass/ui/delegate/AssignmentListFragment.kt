/*
 * Shows a paged list of assignments grouped by date and opens each one with a viewer chosen by its
 * kind. initialize reads the theme colors, wires the swipe refresher and installs
 * AssignmentAdapter. The adapter's fetchPage pulls pages from the presenter and flags the first
 * item of each date as a header, and createTask reloads a single assignment. AssignmentViewHolder
 * draws each row and stores its adapter position in the row tag. itemClickListener reads that tag
 * back, picks the effective kind, starts the matching screen or dialog and, for media, document
 * and unrecognised kinds, passes the item to markAssignmentRead.
 */
package com.welmerel.smartclass.ui.delegate

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.welmerel.component.paging.ObservablePagingAdapter
import com.welmerel.component.util.ActivityLauncher
import com.welmerel.component.util.Logger2
import com.welmerel.mvp.ViewDelegate
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.component.formatDecimal
import com.welmerel.smartclass.dao.UserDaoProvider
import com.welmerel.smartclass.model.Assignment
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.model.OPERATORS
import com.welmerel.smartclass.question.ui.AssignmentPrepareActivity
import com.welmerel.smartclass.question.ui.DocPracticeActivity
import com.welmerel.smartclass.ui.contract.AssignmentContract
import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog
import com.welmerel.smartclass.ui.presenter.activity.ScreenshotActivity
import com.welmerel.smartclass.ui.presenter.activity.WebOfficeActivity
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity
import com.welmerel.smartclass.util.icon
import com.welmerel.component.util.DensityUtil
import com.welmerel.smartclass.util.isOpen
import com.welmerel.smartclass.util.isOpenable
import com.welmerel.smartclass.util.openImageViewer
import com.welmerel.smartclass.util.urlEncode
import com.pelmetor.wplayer.VideoPlayerActivity
import rx.Observable

class AssignmentListFragment : DialogBaseView<AssignmentContract.View2>(), AssignmentContract.Presenter {

    /**
     * Assigned only in initialize, so onAssignmentSelected or onRefresh2 must not reach it before
     * then, because reading an uninitialised lateinit property throws.
     */
    private lateinit var assignmentAdapter: AssignmentListFragment.AssignmentAdapter

    override fun getLayoutId() = R.layout.assignment

    override fun onAssignmentSelected(assignmentId: Int) {
        // Looks the assignment up by id among the loaded items, so an id that was never paged in
        // is ignored and nothing is refreshed.
        val position = assignmentAdapter.items.indexOfFirst { it.id == assignmentId }
        if (position < 0) {
            return
        }

        assignmentAdapter.updateItem(position, assignmentId)
    }

    override fun initialize() {
        // Both colors must be resolved before any row is bound, because bind reads these fields;
        // until then they stay 0.
        secondaryTextColor = DensityUtil.getColor(context, R.color.textColorSecondary)
        primaryColor = DensityUtil.getColor(context, R.color.colorPrimary)

        assignmentAdapter = AssignmentAdapter()
        val refresher = findView(R.id.refresher)!! as SwipeRefreshLayout
        refresher.setColorSchemeColors(
                DensityUtil.getColor(context, R.color.refresh_1),
                DensityUtil.getColor(context, R.color.refresh_2),
                DensityUtil.getColor(context, R.color.refresh_3))
        // A swipe reloads with false while onRefresh2 reloads with true; the meaning of the flag
        // lies in ObservablePagingAdapter.
        refresher.setOnRefreshListener { assignmentAdapter.reload(false) }
        val recyclerView = findView(R.id.recyclerView)!! as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = assignmentAdapter
    }

    override fun onRefresh2() {
        // Guards against a refresh request that arrives before the layout exists, since the
        // adapter is created together with the views in initialize.
        if (rootView == null) {
            return
        }

        assignmentAdapter.reload(true)
    }

    private inner class AssignmentAdapter : ObservablePagingAdapter<Assignment>(context) {

        private var emptyText = "这里没有作业~"

        override fun getTipText(): String {
            return emptyText
        }

        override fun onPageLoaded(start: Int, count: Int, data: List<Assignment>?) {
            // The spinner is cleared after every page load, whether or not data arrived, so a
            // failed or empty swipe refresh does not stay spinning.
            val refresher = findView(R.id.refresher)!! as SwipeRefreshLayout
            refresher.isRefreshing = false
        }

        override fun createTask(start: Int, count: Int): Observable<Assignment> {
            // Reloads one assignment and copies the header flag from the item currently at start.
            // A freshly loaded item does not know its neighbours, so without this copy a refreshed
            // first-of-day row would lose its date header.
            return presenter.loadAssignment(count).map { item ->
                item?.asTitle = getItem(start)?.asTitle ?: false
                item
            }
        }

        override fun createDataHolder(parent: ViewGroup, viewType: Int): ItemHolder<Assignment> {
            return createAssignmentViewHolder(parent, viewType)
        }

        fun createAssignmentViewHolder(parent: ViewGroup, viewType: Int): AssignmentViewHolder {
            val layout = layoutInflater.inflate(R.layout.item_assignment, parent, false)
            return AssignmentViewHolder(layout)
        }

        override fun fetchPage(start: Int, count: Int): Observable<List<Assignment>> {
            // Marks the first assignment of each new date as a header. The previous date is "" for
            // the first page and otherwise the date of the item just before start, so a day split
            // across pages gets only one header. For example, with start 20, item 19 dated D and
            // new items dated D, D, E, only the E item is flagged. Items are only ever flagged
            // true here, never cleared.
            return presenter.loadAssignments(start, count).map { data ->
                val tail = ArrayList<Assignment>()
                var prevDisplayDate: String? = if (start == 0) "" else getItem(start - 1)?.date
                data?.forEach {
                    val date = it.date
                    if (date != prevDisplayDate) {
                        it.asTitle = true
                        prevDisplayDate = date
                    }
                    tail.add(it)
                }

                tail
            }
        }

        private inner class AssignmentViewHolder(itemView: View) : ItemHolder<Assignment>(itemView) {

            private lateinit var status: TextView
            private lateinit var teacherMarked: View

            override fun bind(data: Assignment?, position: Int) {
                data?.let {
                    itemView.findViewById<TextView>(R.id.name).text = it.name
                    itemView.findViewById<TextView>(R.id.summary).text = it.summary
                    // These views are looked up on every bind and stored in lateinit fields, so
                    // the fields always refer to the row currently being bound.
                    status = itemView.findViewById(R.id.status)
                    teacherMarked = itemView.findViewById(R.id.teacher_marked)
                    if (it.targetProps.note.isNullOrEmpty()) {
                        itemView.findViewById<View>(R.id.note).visibility = View.GONE
                    } else {
                        val item = it
                        val notesView = itemView.findViewById<View>(R.id.note)
                        notesView.visibility = View.VISIBLE
                        // The note text is captured through item rather than it, because inside
                        // the click lambda it refers to the clicked View.
                        notesView.setOnClickListener {
                            ViewDelegate.DefaultImpls.`prompt$default`(this@AssignmentListFragment, "", item.targetProps.note!!, null, "", null, "", null, false, 0x54, null)
                        }
                    }

                    if (it.asTitle) {
                        val dateView = itemView.findViewById<TextView>(R.id.date)
                        dateView.visibility = View.VISIBLE
                        dateView.text = it.date
                    } else {
                        itemView.findViewById<TextView>(R.id.date).visibility = View.GONE
                    }
                    itemView.findViewById<ImageView>(R.id.image).setImageResource(it.icon())
                    // The status line depends first on state and then on status and targetKind.
                    // Only state 0 with status 1 uses the primary color. The teacher-marked badge
                    // is shown only for state 2 when targetKind is not 2031, and that row shows
                    // score and total score. A negative score is shown as 0.
                    when (it.state) {
                        0 -> {
                            when (it.status) {
                                1 -> {
                                    status.text = ""
                                    status.setTextColor(primaryColor)
                                }
                                else -> {
                                    status.text = if (it.targetKind == 2031) "" else ""
                                    status.setTextColor(secondaryTextColor)
                                }
                            }
                            teacherMarked.visibility = View.GONE
                        }
                        1 -> {
                            status.text = if (it.targetKind == 2031) "" else ""
                            status.setTextColor(secondaryTextColor)
                            teacherMarked.visibility = View.GONE
                        }
                        2 -> {
                            if (it.targetKind == 2031) {
                                status.text = if (it.targetKind == 2031) "" else ""
                                status.setTextColor(secondaryTextColor)
                                teacherMarked.visibility = View.GONE
                            } else {
                                status.text = "${(if (it.score < 0) 0f else it.score).formatDecimal()}${it.totalScore.formatDecimal()}"
                                status.setTextColor(secondaryTextColor)
                                teacherMarked.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                            teacherMarked.visibility = View.GONE
                        }
                    }

                    // For openable assignments this block runs last and overrides the state-based
                    // result. It always hides the badge and chooses the text by whether status is
                    // 3.
                    if (it.isOpenable()) {
                        teacherMarked.visibility = View.GONE
                        status.text = when (it.status) {
                            3 -> {
                                status.setTextColor(secondaryTextColor)
                                ""
                            }
                            else -> {
                                status.setTextColor(primaryColor)
                                ""
                            }
                        }
                        status.setTextColor(secondaryTextColor)
                    }

                    // The click listener reads this tag back as the adapter position, so it must
                    // be set on every bind because recycled rows change position.
                    itemView.tag = position
                    itemView.setOnClickListener(itemClickListener)
                }
            }
        }
    }

    /**
     * A single dialog instance is reused. Its arguments are replaced before each show, so only the
     * latest URL is played.
     */
    private val audioPlayerDialog by lazy { AudioPlayerDialog() }
    private var secondaryTextColor = 0
    private var primaryColor = 0

    private fun markAssignmentRead(assignment: Assignment) {
        // Only assignments for which isOpen holds are reported to presenter.showAssignment; for
        // all other items this method does nothing.
        assignment.takeIf(Assignment::isOpen)?.let { presenter.showAssignment(it) }
    }

    private val itemClickListener: (View) -> Unit = { v: View ->
        val adp = assignmentAdapter
        val position = v.tag as Int
        adp.getItem(position)?.let { item ->
            var kind = item.targetKind
            // these kinds carry the real kind in subKind
            if (kind == 2019 || kind == 2032) {
                kind = item.subKind
            }
            when (kind) {
                2018 -> {
                    ViewDelegate.DefaultImpls.`prompt$default`(this@AssignmentListFragment, null, "旧题库试卷请在平板上打开。旧题库转换工作正在进行中，敬请期待。", null, "", null, "", null, false, 0x55, null)
                }
                2025, 2035 -> {
                    // Both flags come from the item's state, status and openAnswer. See
                    // computeActionFlags for how each case is chosen.
                    val (showScore, showQuestion) = computeActionFlags(item)

                    val arg = AssignmentArgs(item.date,
                            presenter.className, presenter.courseId,
                            item.id, item.name, item.openAnswer,
                            showScore, showQuestion)
                    // Kinds 2025 and 2035 share the same argument bundle and differ only in the
                    // target activity. Neither branch calls markAssignmentRead.
                    val targetCls =
                            if (kind == 2025) DocPracticeActivity::class.java
                            else AssignmentPrepareActivity::class.java
                    ActivityLauncher.start(context, targetCls,
                            "arg_assignment" to arg)
                }
                2004 -> {
                    val intent = Intent(context, VideoPlayerActivity::class.java)
                    val log = StringBuilder()
                    // Users on the UNICOM operator get the URL from url; all others get cdnUrl.
                    // The chosen URL is logged before the player starts.
                    if (UserDaoProvider.getUserDao().networkOperator == OPERATORS.UNICOM) {
                        intent.putExtra("arg_url", item.targetProps.url.urlEncode())
                        log.append("watch video via proxy url: ")
                                .append(item.targetProps.url)
                    } else {
                        intent.putExtra("arg_url", item.targetProps.cdnUrl.urlEncode())
                        log.append("watch video via cdn url: ")
                                .append(item.targetProps.cdnUrl)
                    }
                    Logger2.log(null, log.toString())
                    intent.putExtra("arg_title", item.targetProps.title)
                    context.startActivity(intent)
                    markAssignmentRead(item)
                }
                2020, 2021 -> {
                    val intent = Intent(context, WordPDFActivity::class.java)
                    intent.putExtra("arg_url", item.targetProps.url)
                    intent.putExtra("arg_kind", kind)
                    context.startActivity(intent)
                    markAssignmentRead(item)
                }
                2024, 2028 -> {
                    val intent = Intent(context, WebOfficeActivity::class.java)
                    intent.putExtra("arg_url", item.targetProps.url)
                    intent.putExtra("arg_kind", kind)
                    context.startActivity(intent)
                    markAssignmentRead(item)
                }
                2022 -> {
                    // This local copy shadows the fragment's context, so the same instance builds
                    // the intent and starts the activity.
                    val context = context
                    val intent = Intent(context, ImageViewerActivity::class.java)
                    intent.putStringArrayListExtra("arg_url_list",
                            arrayListOf(item.targetProps.url))
                    intent.putExtra("arg_position", 0)
                    context.startActivity(intent)
                    markAssignmentRead(item)
                }
                2023 -> {
                    val bundle = Bundle()
                    bundle.putString(AudioPlayerDialog.getArgUrlKey(), item.targetProps.url)
                    audioPlayerDialog.arguments = bundle
                    audioPlayerDialog.show(fragmentManager, "AudioPlayer")
                    markAssignmentRead(item)
                }
                2031 -> {
                    // This condition matches the case that bind colors with the primary color. In
                    // that case the screenshot screen gets the assignment id, target id and URL;
                    // every other state only views the image at the URL.
                    if (item.state == 0 && item.status == 1) {
                        ActivityLauncher.start(context, ScreenshotActivity::class.java,
                                "arg_assignment_id" to item.id,
                                "arg_target_id" to item.targetId,
                                "arg_url" to item.targetProps.url)
                    } else {
                        context.openImageViewer(arrayListOf(item.targetProps.url))
                    }
                }
                else -> {
                    // Kinds that have no dedicated viewer are still passed to markAssignmentRead,
                    // so openable items of those kinds are reported without opening anything.
                    markAssignmentRead(item)
                }
            }
        }
    }

    /**
     * Returns (showScore, showQuestion) and checks the cases in order, so state wins over status
     * and status wins over openAnswer. A state of 1 or 2 gives (false, true). State 0 with status
     * 1 gives (false, false). State 0 with another status gives (false, true) when openAnswer is
     * set and (true, false) otherwise.
     */
    private fun computeActionFlags(item: Assignment): Pair<Boolean, Boolean> {
        return when {
            item.state >= 1 -> false to true
            item.status == 1 -> false to false
            item.openAnswer -> false to true
            else -> true to false
        }
    }
}
