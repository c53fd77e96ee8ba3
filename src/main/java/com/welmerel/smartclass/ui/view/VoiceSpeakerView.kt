/*
 * Turns an AudioPlayerView2 into one speaker button whose left-hand icon follows the player's
 * state. initView inflates the layout and loads a static icon and a speaker animation into
 * lateinit fields. bindPlayButton makes a click pause, play or start loading audioSrc. The base
 * class's state callbacks then swap the icon and the animation through showStatus, and
 * onStartPlaying is called each time playback starts.
 */
package com.welmerel.smartclass.ui.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.graphics.drawable.VectorDrawableCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.welmerel.smartclass.R
import com.welmerel.smartclass.util.AnimationLoader
import io.ea.question.view.widget.AudioPlayerView2

class VoiceSpeakerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0) : AudioPlayerView2(context, attrs, defStyle) {
    /**
     * These three fields are set in initView, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var button: TextView
    private lateinit var speakerAnimation: AnimationDrawable
    private lateinit var icon: Drawable
    /**
     * Defaults to a shared no-op, so it can be called without a null check; assign it to react
     * each time onPlaying fires.
     */
    var onStartPlaying: () -> Unit = VoiceSpeakerViewNoOp
    /**
     * While this is empty, a click on an unprepared player does nothing.
     */
    var audioSrc = ""

    override fun initView() {
        LayoutInflater.from(context).inflate(R.layout.app_voice_player,
                this, true)
        button = findViewById(R.id.player) as TextView
        // Below Lollipop the vector is built through the support library, and !! throws if that
        // returns null.
        icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            context.getDrawable(R.drawable.ic_sound_gray_16dp)
        else VectorDrawableCompat.create(context.resources,
                R.drawable.ic_sound_gray_16dp, null)!!
        speakerAnimation = AnimationLoader.load(context,
                R.drawable.anim_speaker) as AnimationDrawable
    }

    override fun bindPlayButton() {
        // The listener is on the whole view, not only the button. Playing is checked before
        // prepared, so a playing player is always paused, never restarted.
        setOnClickListener {
            if (isPlaying) {
                pause()
            } else if (isPrepared) {
                play()
            } else {
                if (audioSrc.isNotEmpty())
                    loadAudio(audioSrc)
            }
        }
    }

    // Only the icon is shown; the status text is cleared
    private fun showStatus(drawable : Drawable, status: CharSequence) {
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        button.text = ""
    }

    override fun onLoadStart() {
        showStatus(icon, "正在加载")
    }

    override fun onLoaded() {
        showStatus(icon, "已加载")
    }

    override fun onLoadFailed() {
        showStatus(icon, "加载失败")
    }

    override fun onPlayFailed() {
        showStatus(icon, "播放失败")
    }

    override fun onPlaying() {
        // The animation is set on the button before it is started, so its running frames are the
        // ones drawn.
        showStatus(speakerAnimation, "正在播放")
        speakerAnimation.start()
        onStartPlaying()
    }

    override fun onPaused() {
        showStatus(icon, "已暂停")
    }

    override fun onCompleted() {
        // The animation is stopped before the static icon replaces it, so it is not left running
        // off screen.
        speakerAnimation.stop()
        showStatus(icon, "播放完成")
    }

    override fun onReleased() {
        speakerAnimation.stop()
        showStatus(icon, "")
    }

    override fun getPlayButton(): View = button
}
