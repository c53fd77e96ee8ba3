/*
 * An audio player view with a play button and an mm:ss ticker, both inflated in initView. Load
 * callbacks swap the button image: the animated progress drawable while loading, the speaker icon
 * once loaded, released or failed. Failures also put a fixed message in the ticker. While state
 * equals 3, computeScroll refreshes the ticker and posts an invalidate, which leads to another
 * draw and another computeScroll, so the ticker keeps updating each frame.
 */
package io.ea.question.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import io.ea.question.R
import io.ea.question.extensions.preLollipop

class SpeakerView(context: Context, attrs: AttributeSet) : AudioPlayerView2(context, attrs) {

    private lateinit var btn: ImageView
    private lateinit var ticker: TextView
    private lateinit var animDrawable: Animatable

    /**
     * Divides currentPosition by 1000 and splits it into minutes and seconds: 75300 gives 75,
     * which becomes "01:15". Each part is zero-padded to two digits, but 100 or more minutes
     * prints three.
     */
    private fun updateTicker() {
        val interval = currentPosition / 1000
        val minute = interval / 60
        val second = interval % 60

        val t1 = if (minute < 10) "0" else ""
        val t2 = if (second < 10) "0" else ""
        val ticks = StringBuilder(t1).append(minute).append(":").append(t2).append(second).toString()

        ticker.text = ticks
    }

    @SuppressLint("NewApi")
    override fun initView() {
        LayoutInflater.from(context).inflate(R.layout.libq_speaker, this, true)
        ticker = findViewById(R.id.ticker)
        btn = findViewById(R.id.btn)
        // Before Lollipop the compat animated vector is created; the platform getDrawable branch
        // needs API 21, which is why NewApi is suppressed. Both results are cast to Animatable.
        animDrawable = (if (preLollipop) {
            AnimatedVectorDrawableCompat.create(context, R.drawable.libq_animated_progress_bar_small)
        } else {
            context.getDrawable(R.drawable.libq_animated_progress_bar_small)
        }) as Animatable
    }

    override fun getPlayButton(): ImageView = btn

    override fun onLoadStart() {
        btn.setImageDrawable(animDrawable as Drawable)
        animDrawable.start()
        // This schedules a redraw on the next animation frame, which drives computeScroll.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun computeScroll() {
        // In any state other than 3 the redraw chain stops.
        if (state != 3) {
            return
        }

        updateTicker()
        postInvalidate()
    }

    override fun onReleased() {
        btn.setImageResource(R.drawable.libq_ic_speaker_player)
    }

    override fun onLoaded() {
        btn.setImageResource(R.drawable.libq_ic_speaker_player)
    }

    override fun onLoadFailed() {
        // The progress animation is stopped before the icon replaces it.
        animDrawable.stop()
        btn.setImageResource(R.drawable.libq_ic_speaker_player)
        ticker.text = "加载失败"
    }

    override fun onPlayFailed() {
        btn.setImageResource(R.drawable.libq_ic_speaker_player)
        ticker.text = "加载失败"
    }
}
