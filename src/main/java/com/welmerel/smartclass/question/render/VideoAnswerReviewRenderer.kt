/*
 * Renders a subjective question answered by video in review or preview mode. `initView` fills the
 * numbered stem header with score text, sets a preview-mode tip, toggles the not-answered
 * indicator and builds the teacher comment, then hands over to `MediaRender.initView`. The teacher
 * comment shows a bold gray label, the comment text and, when there are audios, a tappable sound
 * badge that opens a popup listing them. `layoutResId` picks the layout from `isScoreShown` and
 * `isPreviewMode`.
 */
package com.welmerel.smartclass.question.render

import android.content.Context
import android.graphics.Typeface
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welmerel.component.util.DensityUtil
import com.welmerel.smartclass.util.AnimationLoader
import com.welmerel.smartclass.R
import com.welmerel.smartclass.component.formatDecimal
import com.welmerel.smartclass.model.DocMedia
import com.pelmetor.richtext.span2.TiledDrawableSpan
import io.ea.question.extensions.colored
import io.ea.question.extensions.showAll
import io.ea.question.model.TeacherComment
import io.ea.question.view.popup.AudioListPopup
import io.ea.question.view.render.MediaRender
import io.ea.question.view.widget.SoundIconDrawable

class VideoAnswerReviewRenderer : MediaRender<DocMedia>() {

    /**
     * This is assigned only in `renderTeacherComment`, before `appendSoundSpanTo` adds the click
     * span that reads it, so a click always finds it set.
     */
    private lateinit var audioPop: AudioListPopup

    override fun initView(view: View) {
        // Converts `indexInParent` to a one-based number, so index 0 shows as "1.".
        val i = data.indexInParent + 1
        val prefix = "主观题 · 视频作答 · "
        // For example, with scores shown, status not 2, answer score 8 and full score 10, this
        // yields "(prefix8/10分)", assuming `formatDecimal` renders them as 8 and 10. With status 2
        // the answer score is replaced by the not-yet-graded text. With scores hidden, only the
        // full score appears.
        val score = "${if (isScoreShown) {
            if (data.status != 2) "($prefix" + data.answer.score.formatDecimal() + "/"
            else "(${prefix}老师尚未手动批改此题/"
        } else "($prefix"}${data.score.formatDecimal()}分)"
        view.findViewById<TextView>(R.id.stem).run {
            // The number and score part is colored with the secondary text color, and the stem is
            // shown after it.
            showAll(StringBuilder().append(i).append(". ").append(score).append(" ").toString().colored("color:R.color.textColorSecondary"),
                    data.detail.stem)
        }
        if (isPreviewMode) {
            (view.findViewById<View>(R.id.tip) as? TextView)?.text = if (data.answer.isUserAnswerEmpty) {
                "预览模式不可作答，此题未作答"
            } else {
                "预览模式不可作答"
            }
        }
        view.findViewById<View>(R.id.not_answered_indicator)?.visibility = if (data.answer.isUserAnswerEmpty) View.VISIBLE else View.GONE
        renderTeacherComment(view)
        // The base class initializes only after this renderer's own views are filled.
        super.initView(view)
    }

    /**
     * The solution layout is used only when scores are hidden and preview mode is off; every other
     * combination uses the review layout.
     */
    override val layoutResId: Int get() = if (!isScoreShown && !isPreviewMode) R.layout.libq_render_solution_video
                                         else R.layout.question_doc_render_video_review

    private fun renderTeacherComment(view: View) {
        (view.findViewById<View>(R.id.teacher_comment) as? TextView)?.run {
            visibility = View.VISIBLE
            val comment = data.answer.feedback
            // The comment view is removed from its parent when there is no feedback, or when the
            // feedback has neither text nor audios.
            if (comment != null && (comment.comment.isNotEmpty() || comment.audios.isNotEmpty())) {
                audioPop = AudioListPopup(context, comment.audios)
                val content = SpannableStringBuilder("老师寄语: ")
                // Both spans cover only the label, since they are applied before the comment text
                // is appended.
                content.setSpan(ForegroundColorSpan(DensityUtil.getColor(context, R.color.libq_text_gray)), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.setSpan(StyleSpan(Typeface.BOLD), 0, content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                content.append(comment.comment)
                content.appendSoundSpanTo(context, comment)
                text = content
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                (parent as ViewGroup).removeView(this)
            }
        }
    }

    private fun SpannableStringBuilder.appendSoundSpanTo(
        context: Context,
        teacherComment: TeacherComment
    ) {
        if (teacherComment.audios.isEmpty()) return
        // The trailing "n" is a placeholder character; both spans below are placed on this last
        // character.
        append(" n")
        val soundIcon = SoundIconDrawable().apply {
            setBackground(AnimationLoader.load(context, R.drawable.libq_ic_circle_sound))
            // The badge text is the number of audios, for example "2" for two recordings.
            setText(teacherComment.audios.size.toString())
            setTextSize(DensityUtil.dpToPx(context, 10))
        }
        val imageSpan = TiledDrawableSpan(soundIcon, DensityUtil.dpToPx(context, 4), 1)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The popup is anchored to the tapped TextView with START gravity.
                audioPop.show(widget, Gravity.START)
            }
        }
        // The clickable span receives taps only because `renderTeacherComment` sets
        // `LinkMovementMethod` on the TextView.
        setSpan(imageSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(clickableSpan, length - 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
