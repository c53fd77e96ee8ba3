/*
 * Renders a spoken-answer question: it builds a stem line with the score, restores any saved
 * recording into an audio player, opens a recording dialog, and shows teacher feedback with a
 * tappable audio badge. initView drives everything: it caches the record, delete and player views,
 * calls bindRecording, formats the stem and wires the record button, then calls
 * bindTeacherComment. The recorder dialog is created lazily on the first tap and reports an
 * uploaded file back through bindRecording, which writes the single answer into data.answer inside
 * update. The delete button undoes this by clearing the answers and hiding the player again.
 * audioPop is only assigned by bindTeacherComment and is only read from the badge's click span.
 */
package com.welmerel.smartclass.question.render

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.welmerel.component.util.DensityUtil
import com.welmerel.component.util.ViewUtils
import com.welmerel.mvp.BaseView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.component.formatDecimal
import com.welmerel.smartclass.model.AnswerMediaResponse
import com.welmerel.smartclass.model.AssignmentArgs
import com.welmerel.smartclass.model.DocMedia
import com.welmerel.smartclass.ui.dialog.AudioRecordDialog
import com.welmerel.smartclass.util.AnimationLoader
import com.pelmetor.richtext.span2.TiledDrawableSpan
import io.ea.question.model.TeacherComment
import io.ea.question.model.UserAnswerMedia
import io.ea.question.extensions.displayFormatted
import io.ea.question.extensions.showAll
import io.ea.question.view.base.ScrollableNodeAdapter
import io.ea.question.view.base.ToggleView
import io.ea.question.view.popup.AudioListPopup
import io.ea.question.view.widget.AudioPlayerView
import io.ea.question.view.widget.SoundIconDrawable

// question_doc_render_audio
// question_doc_render_audio_review
class AudioDocRender : ScrollableNodeAdapter<DocMedia>() {

    /**
     * Cached by initView; null when the current layout lacks the view, so later uses go through
     * safe calls.
     */
    private var makeAudioButton: TextView? = null
    private var deleteAudioButton: TextView? = null
    private var audioPlayer: AudioPlayerView? = null
    private lateinit var audioPop: AudioListPopup
    /**
     * Built on first access, so routeHost and data must be ready when the record button is first
     * tapped. If no assignment args are registered, the ids stay at the dialog's defaults;
     * data.meta.id must be a decimal integer string or parseInt throws.
     */
    private val audioRecorder: AudioRecordDialog by lazy {
        val recorder = AudioRecordDialog()
        recorder.onConfirm = { presenter.delegate.progress("正在上传，请稍候", true) {} }
        // A null response means no usable audio came back and only a toast is shown; otherwise the
        // progress started in onConfirm is closed and the recording is bound.
        recorder.onMediaReady = { mediaResponse: AnswerMediaResponse?, duration: Int ->
            if (mediaResponse == null) {
                presenter.delegate.toast("找不到合适的音频", 0)
            } else {
                presenter.delegate.hideProgress()
                bindRecording(mediaResponse.id, mediaResponse.mediaType, mediaResponse.mediaUrl, duration)
            }
        }
        val args = routeHost.getService<AssignmentArgs>("arg_assignment")
        if (args != null) {
            recorder.mediaType = args.materialId
            recorder.answerId = Integer.parseInt(data.meta.id)
            recorder.questionId = data.meta.kind
        }
        recorder
    }

    /**
     * Replaces any earlier answer, so the question holds one recording after this call, then
     * points the player at the new URL.
     */
    private fun bindRecording(id: Int, mediaType: Int, mediaUrl: String, duration: Int) {
        // duration is second
        update {
            data.answer.answers.clear()
            data.answer.answers.addAll(listOf(UserAnswerMedia(id, mediaType, mediaUrl, duration)))
        }
        val player = audioPlayer
        if (player != null) {
            player.visibility = View.VISIBLE
            player.release()
            val audioView = player.findViewById<View>(R.id.audio_player) as AudioPlayerView
            // Audio is loaded only when the play toggle turns on, not at bind time.
            audioView.setPlayStateAction { isChecked -> if (isChecked) audioView.loadAudio(mediaUrl) }
            val timerView = audioView.findViewById<TextView>(R.id.timer)
            // For example, a duration of 75 shows "/01:15".
            timerView.text = "/${formatTime(duration)}"
            makeAudioButton?.text = "重 录"
            deleteAudioButton?.isVisible = true

            // Tapping delete reverses bindRecording: it hides itself and the player, restores the
            // record label and empties the answer list.
            deleteAudioButton?.let {
                ViewUtils.setOnClick(it) {
                    it.visibility = View.GONE
                    makeAudioButton?.text = "录 音"
                    audioPlayer?.isVisible = false
                    update { data.answer.answers.clear() }
                }
            }
        }
    }

    /**
     * Does nothing when the comment has no audio. Otherwise it appends a space and a placeholder
     * char; the drawable span covers only that last char and shows a sound icon with the audio
     * count, such as "3".
     */
    private fun appendAudioSpan(context: Context, builder: SpannableStringBuilder, teacherComment: TeacherComment) {
        if (teacherComment.audios.isEmpty()) {
            return
        }
        builder.append(" n")
        val icon = SoundIconDrawable().apply {
            setBackground(AnimationLoader.load(context, R.drawable.libq_ic_circle_sound))
            setText(teacherComment.audios.size.toString())
            setTextSize(DensityUtil.dpToPx(context, 10))
        }
        val span = TiledDrawableSpan(icon, DensityUtil.dpToPx(context, 4), 1)
        // Tapping the icon opens the popup built in bindTeacherComment, anchored to the text view.
        val click = object : ClickableSpan() {
            override fun onClick(widget: View) {
                audioPop.show(widget, Gravity.START)
            }
        }
        builder.setSpan(span, builder.length - 1, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(click, builder.length - 1, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Splits seconds into zero-padded minutes and seconds: 605 gives "10:05" and 59 gives "00:59";
     * minutes above 99 simply grow wider.
     */
    private fun formatTime(totalSeconds: Int): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val mm = if (minutes < 10) "0$minutes" else minutes.toString()
        val ss = if (seconds < 10) "0$seconds" else seconds.toString()
        return "$mm:$ss"
    }

    private fun bindTeacherComment(view: View) {
        val commentView = view.findViewById<View>(R.id.teacher_comment) as? TextView
        if (commentView != null) {
            commentView.visibility = View.VISIBLE
            val teacherComment = data.answer.feedback
            // The feedback is shown when there is either text or audio; with neither, the view is
            // removed from its parent rather than hidden.
            if (teacherComment != null && (teacherComment.comment.isNotEmpty() || teacherComment.audios.isNotEmpty())) {
                val context = commentView.context
                audioPop = AudioListPopup(context, teacherComment.audios)
                val builder = SpannableStringBuilder("老师寄语: ")
                val titleColor = DensityUtil.getColor(commentView.context, R.color.libq_text_gray)
                // These spans are set before the comment is appended, with exclusive bounds, so
                // gray bold covers only the prefix and the appended text stays plain.
                builder.setSpan(ForegroundColorSpan(titleColor), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.append(teacherComment.comment)
                appendAudioSpan(commentView.context, builder, teacherComment)
                commentView.text = builder
                // Needed so the ClickableSpan from appendAudioSpan receives taps.
                commentView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                val parent = commentView.parent as ViewGroup
                parent.removeView(commentView)
            }
        }
    }

    /**
     * Casts the host context; a context that is not a BaseView throws ClassCastException.
     */
    val presenter: BaseView<*> get() = context as BaseView<*>

    override fun initView(view: View) {
        makeAudioButton = view.findViewById<View>(R.id.make_audio) as? TextView
        deleteAudioButton = view.findViewById<View>(R.id.delete_audio) as? TextView
        audioPlayer = view.findViewById<View>(R.id.audio_player) as? AudioPlayerView
        val list = data.answer.answers
        val indicator = view.findViewById<View>(R.id.not_answered_indicator) as? TextView
        // The indicator is visible only when no answer is stored.
        if (indicator != null) indicator.isVisible = list.isEmpty()
        if (list.isNotEmpty()) {
            // Only the first saved answer is restored to the player.
            bindRecording(list[0].id, list[0].type, list[0].url, list[0].duration)
        }
        // One-based number, so indexInParent 2 shows "3.".
        val index = data.indexInParent + 1
        val s = "主观题 · 口语作答 · "
        val s1 = if (isReviewMode) {
            buildString {
                append('(')
                // In review mode, status 2 shows the not-yet-graded note in place of the earned
                // score; any other status shows earned/total, such as "8/10".
                if (data.status != 2) {
                    append(s)
                    append(data.answer.score.formatDecimal())
                    append('/')
                } else {
                    append(s)
                    append("老师尚未手动批改此题/")
                }
                append(data.score.formatDecimal())
                append("分)")
            }
        } else {
            buildString {
                append('(')
                append(s)
                append(data.score.formatDecimal())
                append("分)")
            }
        }
        view.findViewById<TextView>(R.id.stem).showAll(
                "$index. $s1 ".displayFormatted("color:R.color.textColorSecondary"),
                data.detail.stem)

        if (isPreview()) {
            val tip = view.findViewById<View>(R.id.tip) as? TextView
            tip?.text = if (data.answer.isUserAnswerEmpty) "预览模式不可作答，此题未作答" else "预览模式不可作答"
        }
        val makeView = view.findViewById<View>(R.id.make_audio) as? TextView
        // The first tap triggers the lazy construction of the recorder.
        if (makeView != null) ViewUtils.setOnClick(makeView) { audioRecorder.show(presenter.fm, "audio recorder") }
        bindTeacherComment(view)
    }

    override val layoutResId: Int get() {
        return when {
            // Review and preview share the read-only layout; only normal answering uses the
            // editable one.
            isReviewMode || isPreview() -> R.layout.question_doc_render_audio_review
            else -> R.layout.question_doc_render_audio
        }
    }

    override fun getView(): ToggleView<DocMedia> {
        return super.getView()
    }
}
