/*
 * Base view and presenter delegate for paper assignments: it updates the clock, the toolbar title
 * and subtitle, and the answer card button from the presenter's args and the current group. onNext
 * sets up the clock and the answer card once the question count is known. onAnswerChanged then
 * switches between per-question progress and the summary title.
 */
package com.welmerel.smartclass.question.ui

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.base.DialogBaseView
import com.welmerel.smartclass.component.formatDuration
import com.welmerel.smartclass.question.AssignmentContract

open class PaperAssignmentView : DialogBaseView<AssignmentContract.AssignmentView>(), AssignmentContract.AssignmentPresenter {

    override fun onTimeout(abs: Long) {
        (findView(R.id.clock) as TextView).text = abs.formatDuration()
    }

    /**
     * Recomputed on each read from the current preview and review flags.
     */
    private val titleOf: String
        get() {
            val args = presenter.args
            return if (args.isPreview || args.isReview) "答题报告" else "答题卡"
        }

    /**
     * group is zero-based and questionIndex is shown as the total, so group 0 with questionIndex 5
     * reads 第1/5题.
     */
    protected open fun progressTitle(group: Int, questionIndex: Int): String {
        return "第${group + 1}/${questionIndex}题"
    }

    /**
     * A group below questionIndex is a question, so the progress title shows and the card stays
     * visible; otherwise, for example group 4 with questionIndex 4, the summary title shows and
     * the card is hidden.
     */
    override fun onAnswerChanged(group: Int, questionIndex: Int) {
        (findView(R.id.toolbar) as Toolbar).title = if (group < questionIndex) {
            progressTitle(group, questionIndex)
        } else {
            titleOf
        }

        val answerCard = (findView(R.id.answer_card) as View)
        answerCard.visibility = if (group >= questionIndex) View.GONE else View.VISIBLE
    }

    override fun getLayoutId(): Int = R.layout.activity_paper_assignment

    override fun getToolbarId(): Int = R.id.toolbar

    override fun onSubmit() {
        val toolbar = (findView(R.id.toolbar) as Toolbar)
        var materialName = presenter.args.materialName
        // A 12-character name keeps its first 9 characters followed by "...".
        if (materialName.length > 9) {
            materialName = materialName.substring(0, 9) + "..."
        }
        toolbar.subtitle = materialName
    }

    override fun onNext() {
        val args = presenter.args

        // The clock shows only while answering, but its tap listener is set in every mode.
        val clock = (findView(R.id.clock) as View)
        if (!args.isPreview && !args.isReview)
            clock.visibility = View.VISIBLE
        clock.setOnClickListener { presenter.showLoading() }

        // The card is made visible here with the mode's title; a later onAnswerChanged may hide it
        // again.
        val answerCard = (findView(R.id.answer_card) as TextView)
        answerCard.visibility = View.VISIBLE
        answerCard.text = titleOf
        answerCard.setOnClickListener { presenter.hideLoading() }
    }
}
