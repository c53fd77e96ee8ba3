/*
 * Adds teacher-feedback and correct-answer sections to the reviewer. On bind, the teacher comment
 * gets a gray bold label, the comment text and, if there are audios, a tappable sound badge that
 * opens an AudioListPopup. That view is removed when the feedback has no comment and no audios.
 * The answer view shows the correct answer after a label, with a placeholder when the answer is
 * empty. setSectionVisible toggles both views together with the base sections.
 */
package io.ea.question.view.reviewer

import android.content.Context
import android.graphics.Typeface
import android.support.annotation.CallSuper
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelmetor.richtext.span2.TiledDrawableSpan
import io.ea.question.R
import io.ea.question.extensions.RichTextUtils
import io.ea.question.extensions.dpToPx
import io.ea.question.extensions.getColorCompat
import io.ea.question.extensions.getDrawableCompat
import io.ea.question.model.Question
import io.ea.question.model.SequenceQuestion
import io.ea.question.model.TeacherComment
import io.ea.question.view.popup.AudioListPopup
import io.ea.question.view.widget.SoundIconDrawable
import io.engine.render.Renderer

abstract class ReviewerAnswerBase<T : Question<*, *, out SequenceQuestion>> : ReviewerBase<T>() {
    /**
     * Assigned in bindRenderView only when the feedback has content; the badge's click span reads
     * it when tapped.
     */
    private lateinit var audioPop: AudioListPopup

    override fun getLayoutId(): Int = R.layout.libq_reviewer_solution_image

    /**
     * Returns without appending anything when there are no audios. Otherwise it appends two
     * characters and covers only the last one with a drawable span and a clickable span. With 3
     * audios, the badge shows "3".
     */
    private fun appendAudioSpan(context: Context, sbr: SpannableStringBuilder, tc: TeacherComment) {
        if (tc.audios.size <= 0) {
            return
        }
        sbr.append(" n")
        SoundIconDrawable().apply {
            setBackground(context.getDrawableCompat(R.drawable.libq_ic_circle_sound))
            setText(tc.audios.size.toString())
            setTextSize(context.dpToPx(10))
        }.let {
            TiledDrawableSpan(it, context.dpToPx(4), 1)
        }.let {
            // Both spans cover the range from sbr.length - 1 to sbr.length, which is the character
            // appended above, so they overlap exactly and the badge itself is the tap target.
            sbr.setSpan(it, sbr.length - 1, sbr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The popup is anchored to the tapped TextView; the 3 is passed through as is.
                audioPop.show(widget, 3)
            }
        }.let {
            sbr.setSpan(it, sbr.length - 1, sbr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @CallSuper
    override fun setSectionVisible(rootView: View, visible: Boolean) {
        super.setSectionVisible(rootView, visible)
        val visibility = if (visible) View.VISIBLE else View.GONE
        (rootView.findViewById<View>(R.id.teacher_comment) ?: null)?.let {
            it.visibility = visibility
        }
        (rootView.findViewById<View>(R.id.answer) ?: null)?.let {
            it.visibility = visibility
        }
    }

    @CallSuper
    override fun bindRenderView(render: Renderer<T>, rootView: View) {
        super.bindRenderView(render, rootView)
        val q = render.data
        val visibility = if (canHandle(render)) View.VISIBLE else View.GONE
        (rootView.findViewById<View>(R.id.teacher_comment) as? TextView)?.apply {
            this.visibility = visibility
            val feedback = q.answer.feedback
            // Removed rather than hidden when there is no feedback, or when both the comment and
            // the audios are empty.
            if (feedback == null || (feedback.comment.isEmpty() && feedback.audios.isEmpty())) {
                (parent as ViewGroup).removeView(this)
            } else {
                audioPop = AudioListPopup(context, feedback.audios)
                SpannableStringBuilder("老师寄语: ").apply {
                    // The label spans cover 0 to length before the comment is appended, so only
                    // the label is gray and bold; SPAN_EXCLUSIVE_EXCLUSIVE keeps later appended
                    // text outside them.
                    setSpan(ForegroundColorSpan(context.getColorCompat(R.color.libq_text_gray)),
                            0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    append(feedback.comment)
                    appendAudioSpan(context, this, feedback)
                }.also {
                    text = it
                }
                // Without LinkMovementMethod, the ClickableSpan on the badge would not receive
                // taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
        (rootView.findViewById<View>(R.id.answer) as? TextView)?.apply {
            this.visibility = visibility
            val correctAnswer = q.answer.correctAnswer
                    .let { if (RichTextUtils.isEmptyJsonText(it)) "略" else it }
            RichTextUtils.getParser().show(this, RichTextUtils.concat(
                    RichTextUtils.displayFormatted("答案: ",
                            "color:R.color.libq_text_gray", "bold", "sans-serif"),
                    correctAnswer),
                    RichTextUtils.styleFor(q), null)
        }
    }
}
