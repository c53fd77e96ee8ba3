package io.ea.question.view.render

import android.net.Uri
import android.support.annotation.CallSuper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.setDebouncedClickListener
import io.ea.question.model.OrderingQuestion
import io.ea.question.model.Question
import io.ea.question.view.base.ScrollableNodeAdapter
import io.ea.question.view.bridge.HostAccessKt.getBridge
import io.ea.question.view.bridge.HostAccessKt.getGestureHelper
import io.ea.question.view.bridge.QuestionHost
import io.ea.question.view.popup.VideoSelector
import io.engine.base.ActivityResult

/**
 * Lists the recordings a question was answered with, in the media container of the layout; a tap
 * asks the host to play the recording.
 */
abstract class MediaRender<T : Question<*, *, out OrderingQuestion>> : ScrollableNodeAdapter<T>() {

    /**
     * Scores are shown in review, as the voice part shows them; while answering there is no score yet.
     */
    val isScoreShown: Boolean
        get() = isReviewMode

    val isPreviewMode: Boolean
        get() = isPreview()

    /** Records or picks the one video that answers; the host uploads it and hands the saved medias back. */
    private val selector: VideoSelector by lazy { getGestureHelper().createController(this) { 1 - data.answer.answers.size } }

    /** The part's view, shown again (on the main thread) when the uploaded medias answer it. */
    private var shown: View? = null

    @CallSuper
    override fun onAttached() {
        super.onAttached()
        // The uploaded medias replace the answers rather than adding to them.
        QuestionHost.instance.addVideoCallback(data) { medias ->
            update { it.answer.answers.clear(); it.answer.answers.addAll(medias) }
            // Posted so the redraw runs on the main thread; before the first initView nothing is
            // redrawn.
            shown?.let { view -> view.post { initView(view) } }
        }
    }

    override fun onActivityResult(result: ActivityResult) {
        super.onActivityResult(result)
        getBridge().playAttachments(this, data, selector.parseResult(result))
    }

    @CallSuper
    override fun initView(view: View) {
        // Kept so the upload callback can redraw this view.
        shown = view
        view.findViewById<View>(R.id.add_video)?.run {
            // Hidden in review and preview; the click listener is still set.
            visibility = if (isReviewMode || isPreviewMode) View.GONE else View.VISIBLE
            setDebouncedClickListener { selector.showDialog() }
        }
        // A layout without the container shows only the add button.
        val container = view.findViewById<View>(R.id.pic_container) as? ViewGroup ?: return
        val inflater = LayoutInflater.from(view.context)
        // Cleared first because initView runs again after each upload; otherwise items would
        // repeat.
        container.removeAllViews()
        // Items are numbered from one; e.g. a duration of 125 gives 2 and 5.
        data.answer.answers.forEachIndexed { index, media ->
            val item = inflater.inflate(R.layout.libq_item_media, container, false) as TextView
            // Durations are in seconds, shown as m:ss.
            item.text = view.context.getString(R.string.libq_media_item, index + 1,
                    media.duration / 60, media.duration % 60)
            item.setDebouncedClickListener {
                getBridge().playAttachments(this, data, listOf(Uri.parse(media.url)))
            }
            container.addView(item)
        }
    }
}
