/*
 * Base adapter for questions whose answer is a single-choice record; it ties a stem text view and
 * a choice panel to the bound data. Resume and pause set the stem's selected state before calling
 * the superclass. restoreSelection copies the stored answer into the panel and writes later picks
 * back through update. In read-only mode it also shows a locked result and an analysis block whose
 * visibility depends on the node's depth group.
 */
package io.ea.question.view.render

import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.composeSpannable
import io.ea.question.extensions.concat
import io.ea.question.extensions.isEmptyJsonText
import io.ea.question.extensions.parser
import io.ea.question.extensions.setDebouncedClickListener
import io.ea.question.extensions.styleFor
import io.ea.question.model.AnalysisBase
import io.ea.question.model.Question
import io.ea.question.model.SingleChoiceQuestion
import io.ea.question.view.base.ScrollableNodeAdapter
import io.ea.question.view.base.ViewTypeClassifier.INSTANCE as ViewTypeClassifier
import io.ea.question.view.popup.ChoicePanel

abstract class ChoiceQuestionView<T : Question<*, out AnalysisBase, out SingleChoiceQuestion>> : ScrollableNodeAdapter<T>() {

    override fun createContainer(inflater: LayoutInflater, container: ViewGroup): ViewGroup?
            = null

    protected abstract val choicePanel: ChoicePanel

    protected abstract val stemView: TextView

    protected abstract fun bindStemView(stem: TextView)

    @CallSuper
    override fun onResume() {
        stemView.isSelected = true
        super.onResume()
    }

    @CallSuper
    override fun onPause() {
        stemView.isSelected = false
        super.onPause()
    }

    /**
     * Call this only after data is bound and the panel's views exist, since it reads data.answer
     * and data.detail and looks up views by id.
     */
    protected fun restoreSelection() {
        val answer = data.answer as SingleChoiceQuestion
        val panel = choicePanel.selectionView
        panel.selectedOptionId = answer.userAnswer
        // Each pick stores the option index as userAnswer, then re-binds the stem and notifies the
        // panel, in that order, so the stem already sees the new answer.
        panel.setSelectionListener { index, _, _ ->
            update { (it.answer as SingleChoiceQuestion).userAnswer = index }
            bindStemView(stemView)
            choicePanel.onSelectionChanged()
        }
        // Review mode and read-only mode both freeze the options, but only read-only goes on to
        // check the chosen option and show the analysis.
        if (isReviewMode || isReadOnly) {
            panel.lockOptions()
        }
        if (isReadOnly) {
            val selectedOption = panel.getOptionView(answer.userAnswer)
            selectedOption?.isChecked = true
        }
        if (isReadOnly) {
            val analysisEmpty = (data.detail as AnalysisBase).analysis.isEmptyJsonText
            // Nodes in the first depth group hide the analysis until the toggle is pressed, while
            // other depths show it and the graded result at once.
            val canShowAnalysis = !ViewTypeClassifier.isInFirstGroup(depth)
            val analysis = choicePanel.contentView.findViewById<TextView>(R.id.analysis)
            analysis.visibility = if (canShowAnalysis) View.VISIBLE else View.GONE
            // An empty analysis still shows the placeholder text after the label, so the label
            // never appears alone.
            val text = if (analysisEmpty) "略" else (data.detail as AnalysisBase).analysis
            val style = data.styleFor
            parser.show(analysis, composeSpannable("解析: ", "color:R.color.libq_text_gray", "bold",
                    "sans-serif").concat(text), style, null)
            val showAnalysis = choicePanel.contentView.findViewById<View>(R.id.show_analysis)
            if (showAnalysis != null) {
                // The tag marks the toggle as handled. A repeated call therefore neither tries to
                // remove it again nor attaches a second listener.
                val shown = showAnalysis.tag as? Boolean ?: false
                if (!shown) {
                    if (canShowAnalysis) {
                        val parent = showAnalysis.parent as ViewGroup
                        parent.removeView(showAnalysis)
                    } else
                        showAnalysis.setDebouncedClickListener {
                            analysis.visibility = if (it.isSelected) View.GONE else View.VISIBLE
                            if (it.isSelected) {
                                analysis.visibility = View.GONE
                                choicePanel.selectionView.resetResult()
                            } else {
                                analysis.visibility = View.VISIBLE
                                choicePanel.selectionView.applyResult(answer.userAnswer, answer.correctAnswer)
                            }
                            it.isSelected = !it.isSelected
                        }
                    // Remember that the analysis toggle has been set up
                    showAnalysis.tag = true
                }
            }
            // Because the toggle was removed for these depths, the graded result is applied
            // straight away.
            if (canShowAnalysis) {
                choicePanel.selectionView.applyResult(answer.userAnswer, answer.correctAnswer)
            }
        }
    }
}
