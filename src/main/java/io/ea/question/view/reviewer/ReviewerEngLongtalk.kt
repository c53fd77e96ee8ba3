/*
 * Reviewer for AudioQuestion2 that adds a transcript section on top of KnowledgeIndicatorRenderer.
 * The audio_text view follows section visibility. On bind it is filled with the question's
 * rich-text transcript, or removed from the layout when the transcript is empty.
 */
package io.ea.question.view.reviewer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.RichTextUtils
import io.ea.question.model.AudioQuestion2
import io.engine.render.Renderer

class ReviewerEngLongtalk : KnowledgeIndicatorRenderer<AudioQuestion2>() {
    override fun getLayoutId(): Int = R.layout.libq_reviewer_eng_longtalk

    override fun setSectionVisible(rootView: View, visible: Boolean) {
        super.setSectionVisible(rootView, visible)
        (rootView.findViewById<View>(R.id.audio_text) ?: null)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun bindRenderView(render: Renderer<AudioQuestion2>, rootView: View) {
        super.bindRenderView(render, rootView)
        val q = render.data
        // audio_text may be absent when an earlier bind detached it for an empty transcript;
        // nothing more to bind in that case.
        val tvAudioText = rootView.findViewById(R.id.audio_text) as? TextView ?: return
        // Visible at once when canHandle(render) is true; otherwise hidden until the section
        // toggle shows it.
        tvAudioText.visibility = if (canHandle(render)) View.VISIBLE else View.GONE
        // Removing the view, instead of hiding it, stops later toggles from showing an empty
        // transcript area.
        if (RichTextUtils.isEmptyJsonText(q.audioDetail.audioText)) {
            (tvAudioText.parent as ViewGroup).removeView(tvAudioText)
        } else {
            RichTextUtils.show(tvAudioText, q.audioDetail.audioText,
                    RichTextUtils.styleFor(q), null)
        }
    }
}
