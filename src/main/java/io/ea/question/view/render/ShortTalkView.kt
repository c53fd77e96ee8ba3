/*
 * Renders a short listening single-choice question. After the parent's setup it inflates an audio
 * player into a stub, with the layout chosen by read-only mode, and hides an empty stem. Starting
 * playback refreshes and loads the audio URL from the detail data. Pause and destroy stop and
 * release the player, and the reviewer instance serves as the toggle view.
 */
package io.ea.question.view.render

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.dpToPx
import io.ea.question.extensions.isEmptyJsonText
import io.ea.question.model.AudioQuestion
import io.ea.question.view.base.ToggleView
import io.ea.question.view.reviewer.ReviewerEngShorttalk
import io.ea.question.view.widget.AudioPlayer

class ShortTalkView : SingleChoiceRender<AudioQuestion>() {

    override val layoutResId = R.layout.libq_render_eng_shorttalk

    private lateinit var player: AudioPlayer

    override fun initView(view: View) {
        super.initView(view)
        val stub = view.findViewById<ViewStub>(R.id.player_stub)
        stub.setLayoutResource(if (isReadOnly) R.layout.libq_player_seekable else R.layout.libq_player_speaker)
        // Read-only mode gets a seekable full-width player with a 16dp right margin; otherwise a
        // speaker player gets 8dp on every side. These edits must come before inflate.
        val params = stub.layoutParams as ViewGroup.MarginLayoutParams
        if (isReadOnly) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
        val dp8 = stub.dpToPx(8)
        params.setMargins(dp8, dp8, if (isReadOnly) stub.dpToPx(16) else dp8, dp8)
        player = stub.inflate() as AudioPlayer
        player.setPlayStateAction { playing ->
            if (playing) {
                refresh()
                player.loadAudio(data.detailData.audioUrl)
            }
        }
        val stem = view.findViewById<TextView>(R.id.stem)
        // An empty JSON stem hides the view instead of showing blank text.
        if (data.detailData.stem.isEmptyJsonText) {
            stem.visibility = View.GONE
        }
    }

    override fun getView(): ToggleView<AudioQuestion> = shortTalkRenderer

    override fun onPause() {
        player.pause()
        super.onPause()
    }

    /**
     * The player is released before the superclass teardown. As with onPause, initView must have
     * run first because player is lateinit.
     */
    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    val shortTalkRenderer = ReviewerEngShorttalk()
}
