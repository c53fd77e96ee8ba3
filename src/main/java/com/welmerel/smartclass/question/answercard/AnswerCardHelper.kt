/*
 * Builds the answer card screen: a title line, a five-column grid of data.items and a submit
 * button. The submit button is hidden in review and preview modes. The grid holds mixed items:
 * String titles, AnswerReport summaries, ReportStudent entries and per-question cells.
 * AnswerAdapter maps each item to a view type, the span lookup and SpacingDecoration size and
 * space items by that type, and AnswerViewHolder binds each kind. Tapping a question cell passes
 * its stored path to switchTo. createView must run before refresh, because both rely on the
 * lateinit adapter.
 */
package com.welmerel.smartclass.question.answercard

import android.graphics.Rect
import android.support.annotation.DrawableRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.util.ViewUtils
import com.welmerel.component.paging.TipAdapter
import com.welmerel.smartclass.R
import com.welmerel.smartclass.component.formatDecimal
import com.welmerel.smartclass.model.AnswerCard
import com.welmerel.smartclass.model.AnswerReport
import com.welmerel.smartclass.model.PaperAnswerItem
import com.welmerel.smartclass.model.ReportStudent
import com.facebook.drawee.view.SimpleDraweeView
import com.pelmetor.widget.ArcView

/**
 * 答题卡实现助手
 */
class AnswerCardHelper(
        val data: AnswerCard,
        val submitAnswer: () -> Unit,
        val switchTo: (String) -> Unit) {
    private lateinit var answerAdapter: AnswerAdapter
    /**
     * Seconds are always shown, while minutes and hours are prepended only when non-zero. For
     * example, 3725 gives "5''", then "2'5''", then "1:2'5''". For 3605 the minute part is
     * skipped, giving "1:5''".
     */
    private fun propertyFormat(seconds: Int): String {
        var time = "${seconds % 60}''"
        val minutes = seconds / 60 % 60
        if (minutes != 0) {
            time = "$minutes'$time"
        }
        val hours = seconds / 60 / 60
        if (hours != 0) {
            time = "$hours:$time"
        }
        return time
    }

    fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.answer_card_render, container, false)
        answerAdapter = AnswerAdapter(inflater)

        view.findViewById<TextView>(R.id.paper_name).apply {
            text = data.args.materialName + " " + data.args.date
        }

        view.findViewById<RecyclerView>(R.id.answers).apply {
            // The grid has five columns, so full-row items take span 5 and question cells take
            // span 1.
            val layoutManager = GridLayoutManager(context, 5)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return when (answerAdapter.getItemType(position)) {
                        // view type 0 is not produced by getItemType but still takes a full row
                        0, TYPE_TITLE, TYPE_REPORT -> 5
                        else -> 1
                    }
                }
            }
            this.layoutManager = layoutManager
            adapter = answerAdapter
            addItemDecoration(SpacingDecoration())
        }

        view.findViewById<View>(R.id.submit).apply {
            setOnClickListener {
                submitAnswer()
            }

            // In review or preview mode, the submit button is removed from the layout entirely.
            if (data.args.isReview || data.args.isPreview) {
                visibility = View.GONE
            }
        }
        return view
    }

    /**
     * The whole list is redrawn, because the adapter reads data.items directly on every call.
     */
    fun refresh() {
        answerAdapter.notifyDataSetChanged()
    }

    /**
     * Adds equal left and right padding to question cells and student items so that five
     * fixed-width cells are spread across the row. Every other type gets no offset.
     */
    internal inner class SpacingDecoration : RecyclerView.ItemDecoration() {
        private var spacing = 0

        override fun getItemOffsets(outRect: Rect?,
                                    view: View?,
                                    parent: RecyclerView?,
                                    state: RecyclerView.State?) {
            if (outRect == null || view == null || parent == null) return
            val pos = parent.getChildAdapterPosition(view)
            if (pos == RecyclerView.NO_POSITION) {
                outRect.set(0, 0, 0, 0)
                return
            }

            when (answerAdapter.getItemViewType(pos)) {
                TYPE_EMPTY, TYPE_REPORT_STUDENT -> {
                    // Ten gaps are needed because each of the five columns gets padding on both
                    // sides. For example, 1080px of usable width with 54dp at 162px gives (1080 -
                    // 810) / 10 = 27px per side. The value is cached once it is non-zero, and it
                    // is clamped to 0 when the cells overflow.
                    if (spacing == 0) {
                        val totalWidth = 5 * ViewUtils.dpToPx(view, 54)
                        spacing = (parent.width - parent.paddingLeft - parent.paddingRight - totalWidth) / 10
                        if (spacing < 0) spacing = 0
                    }
                    outRect.set(spacing, 0, spacing, 0)
                }
                else -> outRect.set(0, 0, 0, 0)
            }
        }

    }

    internal inner class AnswerViewHolder(itemView: View) : TipAdapter.ItemHolder<Any>(itemView) {
        private fun bindReport(r: AnswerReport) {
            itemView.findViewById<ArcView>(com.pelmetor.widget.R.id.progress).apply {
                setProgress(r.correctPercent)
            }
            itemView.findViewById<TextView>(R.id.progress_text).text = r.correctPercent.toString() + "%"
            itemView.findViewById<TextView>(R.id.question_count).text = "共" + r.questionCount + "题"
            itemView.findViewById<TextView>(R.id.total_score).text = "总分: " + r.totalScore.formatDecimal()
            itemView.findViewById<TextView>(R.id.review_score).text = "得分: " + r.reviewScore.formatDecimal()
            val seconds = itemView.findViewById<TextView>(R.id.seconds)
            // INVISIBLE keeps the row's space when there is no duration to show.
            if (r.totalSeconds <= 0) {
                seconds.visibility = View.INVISIBLE
            } else {
                seconds.visibility = View.VISIBLE
                seconds.text = "用时: " + propertyFormat(r.totalSeconds)
            }
        }

        private fun bindPaperItem(item: PaperAnswerItem) {
            // This cast requires item_answer_card to be a bare TextView. The label is the 1-based
            // question number.
            val text = this.itemView as TextView
            text.text = (item.index + 1).toString()
            // A cell is marked selected only when none of its user answers is empty.
            text.isSelected = !item.answer.existsEmptyUserAnswer
            text.tag = item.path
            itemView.setOnClickListener(itemClickListener)
            // Outside review mode, the cell only shows answered state. Review mode replaces the
            // background with a grading badge.
            if (!data.args.isReview) {
                return
            }

            val answer = item.answer
            @DrawableRes val bgRes: Int
            // Accuracy of 1 or more counts as correct, 0 or less as wrong, and anything between,
            // such as 0.5, as half right. Unreviewed answers get the not-marked badge.
            bgRes = if (answer.isReviewed) {
                if (answer.userAnswerAccuracy >= 1.0000f) { // 正确
                    R.drawable.ic_result_correct_42dp
                } else if (answer.userAnswerAccuracy <= 0.0f) { // 错误
                    R.drawable.ic_reuslt_wrong_42dp
                } else { // 半对
                    R.drawable.ic_result_half_right_42dp
                }
            } else { // 未批改
                R.drawable.ic_result_not_marked_42dp
            }
            itemView.setBackgroundResource(bgRes)
            // Selection is forced on so the badge background shows regardless of answer state.
            text.isSelected = true
        }

        private fun bindStudent(s: ReportStudent) {
            val avatar = itemView.findViewById<SimpleDraweeView>(R.id.avatar)
            avatar.setImageURI(s.avatar)
            itemView.findViewById<TextView>(R.id.name).text = s.name
        }

        override fun bind(item: Any?, position: Int) {
            // getItem returns null past the data count, so such positions bind nothing.
            if (item == null) return
            if (item is String) { // Title
                (this.itemView as TextView).text = item
            } else if (item is PaperAnswerItem) {  // Paper Answer item
                bindPaperItem(item)
            } else if (item is AnswerReport) { // 报告
                bindReport(item)
            } else if (item is ReportStudent) {
                bindStudent(item)
            }
        }

        /**
         * The listener reads the path that bindPaperItem stored in the view tag and hands it to
         * switchTo.
         */
        private val itemClickListener = View.OnClickListener { v ->
            switchTo(v.tag as String)
        }

    }

    internal inner class AnswerAdapter(inflater: LayoutInflater) : TipAdapter<Any>(inflater) {

        /**
         * Anything that is not a title, report or student falls into TYPE_EMPTY. That includes
         * PaperAnswerItem, so question cells use this type.
         */
        override fun getItemType(position: Int): Int {
            val item = getItem(position)
            return when (item) {
                is String -> TYPE_TITLE
                is AnswerReport -> TYPE_REPORT
                is ReportStudent -> TYPE_REPORT_STUDENT
                else -> TYPE_EMPTY
            }
        }

        override fun createItemHolder(parent: ViewGroup, type: Int): TipAdapter.ItemHolder<Any> {
            // TYPE_EMPTY and any unknown type inflate the question cell layout.
            val layoutRes = when (type) {
                TYPE_TITLE -> R.layout.item_title_txt
                TYPE_REPORT -> R.layout.item_report
                TYPE_REPORT_STUDENT -> R.layout.item_report_student
                else -> R.layout.item_answer_card
            }
            val view = inflater.inflate(layoutRes, parent, false)

            return AnswerViewHolder(view)
        }

        override fun getItem(position: Int): Any? {
            if (position >= getDataCount()) {
                return null
            }
            return this@AnswerCardHelper.data.items[position]
        }

        override fun getDataCount(): Int {
            return this@AnswerCardHelper.data.items.size
        }
    }

    /**
     * View types start at 1. The span lookup gives full width to type 0 as well.
     */
    companion object {
        private const val TYPE_TITLE = 1
        private const val TYPE_EMPTY = 2
        private const val TYPE_REPORT = 3
        private const val TYPE_REPORT_STUDENT = 4
    }
}
