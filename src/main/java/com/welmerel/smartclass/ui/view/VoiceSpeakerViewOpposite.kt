/*
 * Gives the same click and state handling as VoiceSpeakerView, but on the button from
 * app_voice_player_opposite. Here the icon sits on the right-hand side. initView fills the
 * lateinit button, icon and animation fields. After that, the base class's callbacks swap the
 * static icon and the speaker animation through showStatus. The animation runs from onPlaying
 * until onCompleted or onReleased. In this class the animation is read straight from resources,
 * not through AnimationLoader.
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
import io.ea.question.view.widget.AudioPlayerView2

/**
 * The opposite version of [VoiceSpeakerView]
 *
 * All states is compound at the end of the button
 *
 */
class VoiceSpeakerViewOpposite @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int = 0) : AudioPlayerView2(context, attrs, defStyle) {
    /**
     * The lateinit fields are assigned only in initView; any earlier access throws.
     */
    private lateinit var button: TextView
    private lateinit var speakerAnimation: AnimationDrawable
    private lateinit var icon: Drawable
    /**
     * Starts as a shared no-op and is invoked after the animation starts, once per onPlaying.
     */
    var onStartPlaying: () -> Unit = VoiceSpeakerViewOppositeNoOp
    /**
     * Must be non-empty for a click on an unprepared player to start loading.
     */
    var audioSrc = ""

    override fun initView() {
        LayoutInflater.from(context).inflate(R.layout.app_voice_player_opposite,
                this, true)
        button = findViewById(R.id.player) as TextView
        icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            context.getDrawable(R.drawable.ic_sound_gray_16dp_opposite)
        else VectorDrawableCompat.create(resources,
                R.drawable.ic_sound_gray_16dp_opposite, null)!!
        // The cast throws ClassCastException if this resource does not inflate to an
        // AnimationDrawable.
        speakerAnimation = context.resources.getDrawable(
                R.drawable.anim_speaker_opposite) as AnimationDrawable
    }

    override fun bindPlayButton() {
        // A click pauses a playing player, plays a prepared one, and otherwise loads audioSrc.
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

    /**
     * NOTE: since the compound drawables is opposite, so we compound drawable
     * at the right
     */
    private fun showStatus(drawable: Drawable, status: CharSequence) {
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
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
        showStatus(speakerAnimation, "正在播放")
        speakerAnimation.start()
        onStartPlaying()
    }

    override fun onPaused() {
        showStatus(icon, "已暂停")
    }

    override fun onCompleted() {
        speakerAnimation.stop()
        showStatus(icon, "播放完成")
    }

    override fun onReleased() {
        // The animation is stopped before the icon is restored, which leaves the button showing
        // only the static icon.
        speakerAnimation.stop()
        showStatus(icon, "")
    }

    override fun getPlayButton(): View = button
}
