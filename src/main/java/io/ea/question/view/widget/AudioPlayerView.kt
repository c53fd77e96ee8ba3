/*
 * A FrameLayout that plays one audio source through a MediaPlayer and shows a play/pause thumb, a
 * seek bar with buffered progress, and elapsed and total times. loadAudio creates or resets the
 * player, attaches the listeners and prepares asynchronously; the prepared listener then enables
 * the controls and starts playback. One integer state gates the actions: play needs PREPARED,
 * pause needs PLAYING, loadAudio needs IDLE, and release returns to IDLE. While playing,
 * computeScroll refreshes the progress every animation frame, and a seek-bar drag stores the state
 * and restores it after seeking. Errors, failed loads and detaching from the window all end in
 * release.
 */
package io.ea.question.view.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.media.MediaPlayer.OnBufferingUpdateListener
import android.media.MediaPlayer.OnCompletionListener
import android.media.MediaPlayer.OnErrorListener
import android.media.MediaPlayer.OnPreparedListener
import android.media.MediaPlayer.OnSeekCompleteListener
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import io.ea.question.R
import io.ea.question.extensions.preLollipop
import io.ea.question.extensions.setDebouncedClickListener

open class AudioPlayerView : FrameLayout, XSeekBar.OnXSeekBarChangeListener, AudioPlayer {

    /**
     * Created by loadAudio and set back to null by release, so each load after a release builds a
     * new MediaPlayer.
     */
    private var player: MediaPlayer? = null
    private lateinit var seekBar: XSeekBar
    private lateinit var timer: TextView
    private lateinit var ticker: TextView
    private lateinit var thumb: ImageView
    private lateinit var animDrawable: Animatable
    var statusChangeListener: StatusChangeListener? = null
    /**
     * Invoked by the thumb click with true after a play request and false after a pause request;
     * it does nothing until setPlayStateAction replaces it.
     */
    private var toggleAction: (isPlay: Boolean) -> Unit = {}

    private var state = STATE_IDLE

    /**
     * Formats the total as zero-padded mm:ss, e.g. 125000 ms gives 125 s, 2 min 5 s, "/02:05". A
     * non-positive duration is treated as a failed load and reported with what=100. Otherwise the
     * state moves to PREPARED before play() so play's guard passes, and playback starts at once.
     */
    private val preparedListener: OnPreparedListener = OnPreparedListener {
        val duration = it.duration
        val totalSeconds = duration / 1000
        val minute = totalSeconds / 60
        val second = totalSeconds % 60
        val minuteStr = (if (minute < 10) "0" else "") + minute
        val secondStr = (if (second < 10) "0" else "") + second
        val timeStr = "$minuteStr:$secondStr"
        timer.text = "/$timeStr"

        if (duration <= 0) {
            showLoadFailedText()
            statusChangeListener?.onError(it, 100, StatusChangeListener.DEFAULT.errorCode)
            release()
        } else {
            this@AudioPlayerView.state = STATE_PREPARED
            showSpeakerIcon()
            play()
            seekBar.isEnabled = true
            thumb.isEnabled = true
            statusChangeListener?.onPrepared()
        }
    }

    /**
     * Rewinds the seek bar and ticker from 1 to 0 over 400 ms while the controls stay disabled in
     * COMPLETED. On the last frame (value 0) it returns to PREPARED and seeks to the start, so the
     * thumb can replay the audio.
     */
    private val completionListener: OnCompletionListener = OnCompletionListener {
        statusChangeListener?.onCompletion()
        val anim = ValueAnimator.ofFloat(1f, 0f)
                .setDuration(400)
        anim.addUpdateListener {
            it ?: return@addUpdateListener
            val value = it.animatedValue as Float
            seekBar.progress = value
            this@AudioPlayerView.setTickerTime(value)
            if (value == 0f) {
                this@AudioPlayerView.state = STATE_PREPARED
                this@AudioPlayerView.player?.seekTo(0)
                thumb.isEnabled = true
                seekBar.isEnabled = true
            }
        }
        anim.start()
        seekBar.isEnabled = false
        thumb.isSelected = false
        thumb.isEnabled = false
        this@AudioPlayerView.state = STATE_COMPLETED
    }

    /**
     * Shows the failure text, lets the callback handle the error first, and releases the player.
     * If the callback returns false or none is set, a toast chosen by what is shown. Returning
     * true tells MediaPlayer the error was handled, so the completion listener is not called.
     */
    private val errorListener: OnErrorListener = OnErrorListener { mp, what, extra ->
        showErrorState()
        val result = statusChangeListener?.onError(mp, what, extra) ?: false
        release()
        // return true 表示回调处理过这个error，这里就不处理，否则为他处理
        if (result) {
            true
        } else {
            // Any what value other than the four listed codes falls back to the last message.
            val message = when (what) {
                MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "音频文件格式不被支持"
                MediaPlayer.MEDIA_ERROR_MALFORMED -> "音频文件损坏"
                MediaPlayer.MEDIA_ERROR_IO -> "读取音频文件失败"
                MediaPlayer.MEDIA_ERROR_UNKNOWN -> "音频文件获取失败"
                else -> "网络错误"
            }
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            true
        }
    }

    private val seekCompleteListener: OnSeekCompleteListener = OnSeekCompleteListener { }

    /**
     * percent arrives as 0 to 100 and the seek bar takes a fraction, so 45 becomes 0.45.
     */
    private val bufferingListener: OnBufferingUpdateListener = OnBufferingUpdateListener { _, percent: Int -> seekBar.secondaryProgress = percent / 100f }

    /**
     * State from before a drag, restored by onStopTrackingTouch.
     */
    private var previousState = STATE_IDLE
    private val layoutResId: Int = R.layout.libq_audio_player

    /**
     * Read from the constructor, so an override runs before the subclass's own fields are
     * initialized. The layout must supply the ticker, seeker, timer and thumb ids unless bindViews
     * is overridden too.
     */
    open val layoutId: Int
        get() {
            return layoutResId
        }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        inflateLayout()
    }

    /**
     * Stays 0 until preparation finishes, so progress math never reads an unprepared player.
     */
    val currentPosition: Int
        get() {
            return if (player == null
                    || state == STATE_IDLE
                    || state == STATE_LOADING) {
                0
            } else {
                player!!.currentPosition
            }
        }

    val duration: Int
        get() {
            return if (player == null
                    || state == STATE_IDLE
                    || state == STATE_LOADING) {
                // return 1 instead of 0 to avoid divide by 0 error.
                1
            } else {
                player!!.duration
            }
        }

    // seekPercent 浮点数
    private fun seekToFraction(seekPercent: Float) {
        if (state == STATE_IDLE || state == STATE_LOADING) {
            return
        }
        // Fraction times duration in ms, e.g. 0.25 of 200000 gives position 50000.
        val position = (seekPercent * duration).toInt()
        player?.seekTo(position)
    }

    private fun setTickerTime(percent: Float) {
        // Converts a fraction of the duration to mm:ss, e.g. 0.5 of 125000 ms is 62500 ms, 62 s,
        // "01:02"; past 99 minutes the minute part just grows more digits.
        val totalSeconds = (duration * percent).toInt() / 1000
        val minute = totalSeconds / 60
        val second = totalSeconds % 60
        val minuteStr = (if (minute < 10) "0" else "") + minute
        val secondStr = (if (second < 10) "0" else "") + second
        val timeStr = "$minuteStr:$secondStr"
        ticker.text = timeStr
    }

    @SuppressLint("NewApi")
    private fun inflateLayout() {
        // Inflates straight into this view, so bindViews can look up the children.
        LayoutInflater.from(context).inflate(layoutId, this, true)
        bindViews()
    }

    /**
     * loadAudio calls this after reset and before prepareAsync, so the prepared and error events
     * reach this view.
     */
    private fun attachListeners() {
        if (player == null) {
            return
        }
        player!!.setOnPreparedListener(preparedListener)
        player!!.setOnCompletionListener(completionListener)
        player!!.setOnErrorListener(errorListener)
        player!!.setOnSeekCompleteListener(seekCompleteListener)
        player!!.setOnBufferingUpdateListener(bufferingListener)
    }

    /**
     * Looks up the four child views, starts with an empty disabled seek bar, and turns the thumb
     * into a play/pause toggle.
     */
    open fun bindViews() {
        ticker = findViewById(R.id.ticker)
        seekBar = findViewById(R.id.seeker)
        timer = findViewById(R.id.timer)
        thumb = findViewById(R.id.thumb)
        seekBar.isEnabled = false
        seekBar.progress = 0f
        seekBar.secondaryProgress = 0f
        seekBar.onXSeekBarChangeListener = this
        thumb.setDebouncedClickListener {
            // Selected means playing; toggleAction still fires when play or pause returns early
            // because of the state guard.
            if (thumb.isSelected) {
                pause()
                toggleAction(false)
            } else {
                play()
                toggleAction(true)
            }
        }
        // Below Lollipop the compat class is needed to load this animated vector; either way it is
        // used as the loading spinner.
        animDrawable = (if (preLollipop) {
            AnimatedVectorDrawableCompat.create(context, R.drawable.libq_animated_progress_bar_small)
        } else {
            context.getDrawable(R.drawable.libq_animated_progress_bar_small)
        }) as Animatable
    }

    override fun setPlayStateAction(action: (isPlay: Boolean) -> Unit) {
        this.toggleAction = action
    }

    /**
     * In SEEKING, computeScroll stops moving the bar under the finger, and play and pause do
     * nothing.
     */
    override fun onStartTrackingTouch(seekBar: XSeekBar) {
        previousState = state
        state = STATE_SEEKING
    }

    override fun onProgressChanged(seekBar: XSeekBar, percent: Float, fromUser: Boolean) {
        // Only user drags update the ticker here; computeScroll sets it itself during playback.
        if (!fromUser) {
            return
        }
        setTickerTime(percent)
    }

    /**
     * Ignored unless IDLE, so a new source needs release first. The state becomes LOADING only
     * once setDataSource succeeds; any exception from it or prepareAsync is reported with what=100
     * and releases the player.
     */
    override fun loadAudio(src: String) {
        if (state != STATE_IDLE) {
            return
        }
        if (player == null) {
            player = MediaPlayer()
        }
        player!!.reset()
        attachListeners()
        try {
            player!!.setDataSource(src)
            this.state = STATE_LOADING
            startThumbAnimation()
            player!!.prepareAsync()
            statusChangeListener?.onPrepareStart()
        } catch (e: Exception) {
            showLoadFailedText()
            statusChangeListener?.onError(player!!, 100, StatusChangeListener.DEFAULT.errorCode)
            release()
            return
        }
    }

    /**
     * The spinner stays in the thumb until showSpeakerIcon or showIdleThumb replaces it.
     */
    protected fun startThumbAnimation() {
        thumb.setImageDrawable(animDrawable as Drawable)
        animDrawable.start()
        ViewCompat.postInvalidateOnAnimation(this@AudioPlayerView)
    }

    /**
     * Seeks while the state is still SEEKING, then restores the stored state so playback carries
     * on as before.
     */
    override fun onStopTrackingTouch(seekBar: XSeekBar) {
        seekToFraction(seekBar.progress)
        state = previousState
        invalidate()
    }

    protected fun showSpeakerIcon() {
        thumb.setImageResource(R.drawable.libq_ic_speaker_player)
    }

    /**
     * While PLAYING, each frame divides position by duration, e.g. 30000 / 120000 gives 0.25,
     * updates bar and ticker, and schedules the next frame. In any other state the loop stops
     * until play posts another invalidate.
     */
    override fun computeScroll() {
        if (state != STATE_PLAYING) {
            return
        }
        val percent = currentPosition.toFloat() / duration
        seekBar.progress = percent
        setTickerTime(percent)
        ViewCompat.postInvalidateOnAnimation(this@AudioPlayerView)
    }

    protected fun showLoadFailedText() {
        ticker.text = "加载失败"
    }

    protected fun showErrorState() {
        thumb.setImageResource(R.drawable.libq_ic_speaker_player)
        ticker.text = "加载失败"
    }

    protected fun showIdleThumb() {
        thumb.setImageResource(R.drawable.libq_ic_speaker_player)
    }

    fun play() {
        if (state != STATE_PREPARED) {
            return
        }
        state = STATE_PLAYING
        player?.start()
        thumb.isSelected = true
        ViewCompat.postInvalidateOnAnimation(this@AudioPlayerView)
    }

    override fun pause() {
        if (state != STATE_PLAYING) {
            return
        }
        state = STATE_PREPARED
        player?.pause()
        thumb.isSelected = false
    }

    /**
     * Frees the player whenever the view leaves its window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        release()
    }

    /**
     * Hiding the window pauses playback; becoming visible again does not resume it.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            pause()
        }
    }

    /**
     * Works in any state; with no player the null-safe calls are skipped and only the thumb and
     * state reset.
     */
    override fun release() {
        showIdleThumb()
        player?.reset()
        player?.release()
        player = null
        state = STATE_IDLE
    }

    /**
     * LOADING follows setDataSource, PREPARED means ready or paused, COMPLETED lasts for the
     * rewind animation, and SEEKING lasts for a drag.
     */
    companion object {
        private const val STATE_IDLE = 0
        private var STATE_LOADING = 1
        private var STATE_PREPARED = 2
        private var STATE_PLAYING = 3
        private var STATE_COMPLETED = 4
        private var STATE_SEEKING = 5
    }
}
