/*
 * Renders a solution question's stem and, for depths where ViewTypeClassifier.isTypeOneOrSix is
 * true, replaces image answering with a correct/wrong self-mark radio group. The chosen mark is
 * stored as one sentinel answer image. layoutResId picks the layout that initView expects: the
 * mark layout for those depths, otherwise the image layout or its review variant. initView fills
 * the stem, adjusts the tip and the mark controls, sets the not-answered indicator, and calls
 * ImageAttachRender's initView last.
 */
package io.ea.question.view.render

import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.RichTextUtils
import io.ea.question.extensions.setDebouncedCheckedChangeListener
import io.ea.question.model.Question
import io.ea.question.model.SequenceQuestion
import io.ea.question.model.TextAnswerQuestion
import io.ea.question.model.UserAnswerImage
import io.ea.question.view.base.ViewTypeClassifier.INSTANCE as ViewTypeClassifier

open class SolutionMark<T : Question<*, out TextAnswerQuestion, out SequenceQuestion>>
    : ImageAttachRender<T>() {
    override fun initView(view: View) {
        RichTextUtils.show(view.findViewById(R.id.stem), data.detail.stem,
                RichTextUtils.styleFor(data), null)
        // For these depths the picture container is detached from its parent so no image input is
        // offered; if the layout has no such view, the removal is skipped.
        if (ViewTypeClassifier.isTypeOneOrSix(depth)) {
            //移除图片内容的ui
            (view.findViewById<View>(R.id.pic_container) ?: null)?.apply {
                (parent as ViewGroup).removeView(this)
            }
            (view.findViewById<View>(R.id.tip) as? TextView)?.apply {
                // Outside review mode the tip asks the user to check the answer and self-mark; in
                // review mode it introduces the previous result.
                if (!isReviewMode) {
                    text = "本题不支持图片作答，请核对答案后选择作答是否正确"
                } else {
                    text = "上次作答结果为："
                }
            }
            (view.findViewById<View>(R.id.mark) as? RadioGroup)?.apply {
                // In review mode both choices are disabled, so a stored mark can be seen but not
                // changed.
                findViewById<View>(R.id.mark_wrong).isEnabled = !isReviewMode
                findViewById<View>(R.id.mark_correct).isEnabled = !isReviewMode
                // Restores a stored mark: a first answer equal to UserAnswerImage.getNone() checks
                // correct, and any other first answer checks wrong. An empty answer leaves both
                // choices unchecked.
                if (!data.answer.isUserAnswerEmpty) {
                    check(if (data.answer.answers[0] == UserAnswerImage.getNone()) {
                        R.id.mark_correct
                    } else {
                        R.id.mark_wrong
                    })
                }
                // This listener is registered after the restoring check() call, so restoring does
                // not write back. Each later change clears the list and adds exactly one sentinel,
                // so the answer holds a single entry after any mark.
                setDebouncedCheckedChangeListener { _, checkedId ->
                    update {
                        val answers = data.answer.answers
                        answers.clear()
                        answers.add(when (checkedId) {
                            R.id.mark_correct -> UserAnswerImage.getNone()
                            else              -> UserAnswerImage.getInvalid()
                        })
                    }
                }
            }
        }
        // Preview runs after the branch above, so its tip text replaces any tip set there. The
        // wording depends on whether an answer exists.
        if (isPreview()) {
            (view.findViewById<View>(R.id.tip) as? TextView)?.apply {
                text = if (data.answer.isUserAnswerEmpty) {
                    "预览模式不可作答，本题未作答"
                } else {
                    "预览模式不可作答"
                }
            }
        }
        (view.findViewById<View>(R.id.not_answered_indicator) ?: null)?.let {
            it.visibility = if (data.answer.isUserAnswerEmpty) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        super.initView(view)
    }

    /**
     * Must agree with initView: only the mark layout is expected to hold the mark, tip and
     * pic_container views for those depths.
     */
    override val layoutResId get() = if (ViewTypeClassifier.isTypeOneOrSix(depth)) {
        R.layout.libq_render_solution_mark
    } else {
        if (isReviewMode) {
            R.layout.libq_render_solution_image_review
        } else {
            R.layout.libq_render_solution_image
        }
    }
}
