/*
 * Reviewer for AudioQuestion that adds a transcript section on top of
 * ReviewerAnalysisSingleRender. The audio_text view follows section visibility. On bind it is
 * filled with detailData.audioTextRich, or removed from the layout when that text is empty.
 */
package io.ea.question.view.reviewer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.RichTextUtils
import io.ea.question.model.AudioQuestion
import io.engine.render.Renderer

class ReviewerEngShorttalk : ReviewerAnalysisSingleRender<AudioQuestion>() {
    override fun getLayoutId(): Int = R.layout.libq_reviewer_eng_shorttalk

    override fun setSectionVisible(rootView: View, visible: Boolean) {
        super.setSectionVisible(rootView, visible)
        (rootView.findViewById<View>(R.id.audio_text) ?: null)?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun bindRenderView(render: Renderer<AudioQuestion>, rootView: View) {
        super.bindRenderView(render, rootView)
        val q = render.data
        // audio_text is absent once an earlier bind with an empty transcript detached it; there
        // is nothing left to bind then.
        val tvAudioText = rootView.findViewById(R.id.audio_text) as? TextView ?: return
        // Visible at once when canHandle(render) is true; otherwise hidden until the section
        // toggle shows it.
        tvAudioText.visibility = if (canHandle(render)) View.VISIBLE else View.GONE
        // Removing the view, instead of hiding it, stops later toggles from showing an empty
        // transcript area.
        if (RichTextUtils.isEmptyJsonText(q.detailData.audioTextRich)) {
            (tvAudioText.parent as ViewGroup).removeView(tvAudioText)
        } else {
            RichTextUtils.show(tvAudioText, q.detailData.audioTextRich,
                    RichTextUtils.styleFor(q), null)
        }
    }
}
