/*
 * Renders a long listening question by inflating an audio player into a stub and handing the
 * question body to a separate reviewer view. The player layout and its margins depend on read-only
 * mode. Starting playback triggers a refresh and an audio load, and the lifecycle callbacks pause
 * and release the player.
 */
package io.ea.question.view.render

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import io.ea.question.R
import io.ea.question.extensions.dpToPx
import io.ea.question.model.AudioQuestion2
import io.ea.question.view.base.SplitNodeAdapter
import io.ea.question.view.base.ToggleView
import io.ea.question.view.reviewer.ReviewerEngLongtalk
import io.ea.question.view.widget.AudioPlayer

class LongTalkView : SplitNodeAdapter<AudioQuestion2>() {

    override val layoutResId = R.layout.libq_render_eng_longtalk

    private lateinit var player: AudioPlayer

    override fun initView(view: View) {
        val stub = view.findViewById<ViewStub>(R.id.player_stub)
        stub.setLayoutResource(if (isReadOnly) R.layout.libq_player_seekable else R.layout.libq_player_speaker)
        // The params are edited before inflate so that the inflated player takes them. Margins are
        // 8dp on every side, except 16dp on the right in read-only mode.
        val params = stub.layoutParams as ViewGroup.MarginLayoutParams
        if (isReadOnly) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
        val dp8 = stub.dpToPx(8)
        params.setMargins(dp8, dp8, if (isReadOnly) stub.dpToPx(16) else dp8, dp8)
        player = stub.inflate() as AudioPlayer
        // Audio is loaded only once playback starts, after refresh, using the current data's URL.
        player.setPlayStateAction { playing ->
            if (playing) {
                refresh()
                player.loadAudio(data.audioDetail.audioUrl)
            }
        }
    }

    override fun getView(): ToggleView<AudioQuestion2> = talkRenderer

    /**
     * Because player is lateinit, pausing or destroying before initView has run throws.
     */
    override fun onPause() {
        player.pause()
        super.onPause()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    val talkRenderer = ReviewerEngLongtalk()
}
