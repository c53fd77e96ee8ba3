/*
 * Plays one audio source from a path or URL with a play/pause thumb, a draggable progress bar and
 * elapsed and total time labels. A small state machine in mState gates the actions. load moves
 * IDLE to LOADING, and the prepared callback moves it to LOADED and straight into start. pause
 * returns to LOADED, completion goes to COMPLETED and back to LOADED after a rewind animation, and
 * release returns to IDLE. While playing, computeScroll redraws the bar each frame from the player
 * position, and drags park the state in SEEKING and restore it before seeking.
 */
package com.pelmetor.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmetor.toolkit.PlaybackCallback;
import io.ea.question.view.widget.XSeekBar;

/**
 * 自定义音频组件
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class FloatAudioPlayerView extends FrameLayout
        implements XSeekBar.OnXSeekBarChangeListener {
    static final String TAG = "FloatAudioPlayerView";
    /**
     * States for mState; start, pause, load and seekTo each check it first and return without
     * effect from states they do not expect, so calls made in the wrong order are ignored rather
     * than passed to MediaPlayer.
     */
    private static final int STATE_IDLE = 0, STATE_LOADING = 1, STATE_LOADED = 2,
            STATE_PLAYING = 3, STATE_COMPLETED = 4, STATE_SEEKING = 5;
    private PlaybackCallback mStatusChangeListener;
    private XSeekBar mSeekBar;
    private ImageView mThumb;
    private AnimatedVectorDrawable mAnimDrawable;
    private OnPlayClickListener mPlayClickListener;
    private TextView mTimer, mTicker;
    private MediaPlayer mPlayer;
    private int mState = STATE_IDLE;
    /**
     * Runs once asynchronous preparation ends. A non-positive duration counts as a failed load:
     * the callback gets onInfo with the same fixed codes load uses on exceptions, and the player
     * is released back to IDLE. Otherwise the state must be set to LOADED before start(), which
     * only acts from LOADED.
     */
    private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {

            //设置时间
            int duration = mp.getDuration();
            // Formats milliseconds as mm:ss, e.g. 125000 ms gives min 2 and sec 5, shown as
            // "/02:05"; minutes are not capped, and values past 99 print with more digits.
            int min = duration / 1000 / 60;
            int sec = (duration / 1000) % 60;

            String timeStr = "";
            timeStr += min < 10 ? "0" + min : min;
            timeStr += ":";
            timeStr += sec < 10 ? "0" + sec : sec;

            mTimer.setText("/" + timeStr);

            //校正时长
            if (duration <= 0) {
                onLoadFailed();
                if (mStatusChangeListener != null) {
                    mStatusChangeListener.onInfo(mPlayer, 100, 4369);
                }
                release();
            } else {
                mState = STATE_LOADED;
                onLoaded();
                start();

                // The bar is disabled from init until here, and again during the completion
                // rewind, so the user cannot seek a player that is not ready.
                mSeekBar.setEnabled(true);
                mThumb.setEnabled(true);
                //开始状态: playing
                if (mStatusChangeListener != null)
                    mStatusChangeListener.onStarted();
            }
        }
    };
    private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {

            if (mStatusChangeListener != null)
                mStatusChangeListener.onStopped();
            // Animates the bar from 1 back to 0 over 400 ms with the ticker following, so the
            // finished track visibly rewinds; the lines after va.start() run first, so the state
            // is already COMPLETED when frames arrive.
            ValueAnimator va = ValueAnimator.ofFloat(1, 0).setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation == null)
                        return;
                    Float value = (Float) animation.getAnimatedValue();
                    mSeekBar.setProgress(value);
                    updateTicker(value);
                    // Only the final frame reaches exactly 0; the COMPLETED check keeps this from
                    // touching a player that was released or reloaded during the animation.
                    if (value == 0 && mState == STATE_COMPLETED) {

                        mState = STATE_LOADED;//很重要,否则正常播放完毕以后,不能再点击,因为状态是Completed,也不能拖拽
                        if (mPlayer != null)
                            mPlayer.seekTo(0);
                        mThumb.setEnabled(true);
                        mSeekBar.setEnabled(true);

                    }
                }
            });
            va.start();

            //结束状态
            mSeekBar.setEnabled(false);
            mThumb.setSelected(false);
            mThumb.setEnabled(false);
            mState = STATE_COMPLETED;

        }
    };
    /**
     * Releases the player on any error so the view returns to IDLE and load can be called again;
     * the callback's onInfo result decides whether the built-in toast is skipped.
     */
    private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {

            FloatAudioPlayerView.this.onError();
            boolean consumed = false;
            if (mStatusChangeListener != null) {
                consumed = mStatusChangeListener.onInfo(mp, what, extra);
            }
            release();

            if (consumed) {
                return true;
            }

            //网络错误(其余情况)
            String msg = "网络错误";

            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    //音频文件格式不被支持
                    msg = "音频文件格式不被支持";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    //未知错误
                    msg = "音频文件获取失败";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    //音频文件损坏
                    msg = "音频文件损坏";
                    break;

                case MediaPlayer.MEDIA_ERROR_IO:
                    //读取音频文件失败
                    msg = "读取音频文件失败";
                    break;
                // Server-died errors, like any code not listed, keep the default network error
                // text.
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    //服务器中断

                    break;
            }
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }
    };
    private MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

            // percent arrives as 0..100 and the bar takes 0..1, e.g. 45 becomes 0.45 of buffered
            // secondary progress.
            mSeekBar.setSecondaryProgress(1f * percent / 100);
        }
    };

    /**
     * State saved when a drag starts and restored when it ends, since SEEKING replaces it in
     * between.
     */
    private int mPreState = STATE_IDLE;

    public FloatAudioPlayerView(Context context) {
        super(context);
        init();
    }

    public FloatAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatAudioPlayerView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.float_audio_player, this, true);
        mTicker = (TextView) findViewById(R.id.ticker);
        mSeekBar = (XSeekBar) findViewById(R.id.seeker);
        mTimer = (TextView) findViewById(R.id.timer);
        mThumb = (ImageView) findViewById(R.id.thumb);

        mSeekBar.setEnabled(false);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setOnXSeekBarChangeListener(this);

        mThumb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The thumb's selected flag mirrors playing: start sets it, pause and completion
                // clear it. start is a no-op unless LOADED, so a tap before loading finishes
                // changes nothing except notifying the listener.
                if (mThumb.isSelected()) {
                    //播放 --> 暂停
                    pause();
                    if (mPlayClickListener != null) {
                        mPlayClickListener.onPlayClick(false);
                    }
                } else {
                    //播放前状态
                    start();
                    if (mPlayClickListener != null) {
                        mPlayClickListener.onPlayClick(true);
                    }
                }
            }
        });

        mAnimDrawable = (AnimatedVectorDrawable) getContext().getDrawable(R.drawable.animated_progress_bar_small);
    }

    /**
     * Converts a bar fraction to milliseconds, e.g. 0.5 of a 200000 ms track seeks to 100000;
     * before preparation there is no duration, so the request is dropped.
     */
    private void seekTo(float percent) {
        if (mState == STATE_IDLE || mState == STATE_LOADING) {
            return;
        }

        int p = (int) (percent * getDuration());
        if (mPlayer != null) {
            mPlayer.seekTo(p);
        }
    }

    private void setListeners() {
        mPlayer.setOnPreparedListener(mPreparedListener);
        mPlayer.setOnCompletionListener(mCompletionListener);
        mPlayer.setOnErrorListener(mErrorListener);
        mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
        mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
    }

    /**
     * Derives the elapsed label from a bar fraction, e.g. 0.25 of 200000 ms is 50000 ms, 50 s,
     * shown as 00:50.
     */
    private void updateTicker(float percent) {

        int sec = (int) (getDuration() * percent) / 1000;
        int min = sec / 60;
        sec = sec % 60;

        String ticker = "";
        ticker += min < 10 ? "0" + min : min;
        ticker += ":";
        ticker += sec < 10 ? "0" + sec : sec;
        mTicker.setText(ticker);
    }

    /**
     * Called by the framework while drawing; each call schedules the next animation frame, so the
     * bar and ticker refresh every frame while playing and the loop stops by itself once the state
     * leaves PLAYING.
     */
    @Override
    public void computeScroll() {
        if (mState != STATE_PLAYING) {
            return;
        }
        float percent = (float) getCurrentPosition() / getDuration();
        mSeekBar.setProgress(percent);

        updateTicker(percent);

        postInvalidateOnAnimation();
    }

    public int getCurrentPosition() {

        if (mPlayer == null || mState == STATE_IDLE || mState == STATE_LOADING) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    /**
     * Returns 1 instead of the player duration before preparation, so divisions by it never hit
     * zero and any fraction maps to 0 ms.
     */
    public int getDuration() {

        if (mPlayer == null || mState == STATE_IDLE || mState == STATE_LOADING) {
            return 1;
        }
        return mPlayer.getDuration();
    }

    /**
     * Only accepts a source from IDLE, so a second load must follow release. The player is reset
     * before setDataSource because a reused instance may hold an old source; exceptions from
     * setDataSource or prepareAsync take the same failure path as a zero-length track.
     */
    public void load(String path) {

        if (mState != STATE_IDLE) {
            return;
        }

        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
        }
        mPlayer.reset();
        setListeners();
        try {
            mPlayer.setDataSource(path);
            mState = STATE_LOADING;
            onLoading();
            mPlayer.prepareAsync();
            // The callback hears onStarted here when loading begins and again from the prepared
            // listener when playback begins.
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onStarted();
            }
        } catch (Exception e) {//可能出现io异常
            onLoadFailed();
            if (mStatusChangeListener != null) {
                mStatusChangeListener.onInfo(mPlayer, 100, 4369);
            }
            release();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the native player when the view leaves the window; a later load creates a new one.
        release();
    }

    protected void onError() {
        mThumb.setImageResource(R.drawable.ic_speaker_player);
        mTicker.setText("加载失败");
    }

    protected void onLoadFailed() {
        mTicker.setText("加载失败");
    }

    protected void onLoaded() {
        mThumb.setImageResource(R.drawable.ic_speaker_player);
    }

    protected void onLoading() {

        mThumb.setImageDrawable(mAnimDrawable);
        mAnimDrawable.start();
        mThumb.postInvalidateOnAnimation();
    }

    @Override
    public void onProgressChanged(XSeekBar seekBar, float percent, boolean fromUser) {

        // computeScroll already sets the ticker for programmatic updates, so only drags update it
        // here, previewing the target time before the seek.
        if (!fromUser) {
            return;
        }
        updateTicker(percent);
    }

    protected void onRelease() {

        mThumb.setImageResource(R.drawable.ic_speaker_player);
    }

    @Override
    public void onStartTrackingTouch(XSeekBar seekBar) {
        // SEEKING stops computeScroll from moving the bar under the finger and makes start and
        // pause ignore taps during the drag.
        mPreState = mState;//状态切换
        mState = STATE_SEEKING;
    }

    @Override
    public void onStopTrackingTouch(XSeekBar seekBar) {
        // Restore the state first, then seek; seekTo ignores the request if the state is still
        // idle or loading, and invalidate() restarts the computeScroll loop when the restored
        // state is playing.
        mState = mPreState;//恢复状态
        seekTo(mSeekBar.getProgress());
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window pauses playback; pause ignores any state other than PLAYING.
        if (visibility == GONE || visibility == INVISIBLE) {
            pause();
        }
    }

    public void pause() {
        if (mState != STATE_PLAYING) {
            return;
        }
        mState = STATE_LOADED;
        mPlayer.pause();
        mThumb.setSelected(false);
    }

    /**
     * Can be called in any state and more than once; the null check covers a player already
     * released.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
        }
        mPlayer = null;
        mState = STATE_IDLE;
    }

    public void setOnPlayClickListener(OnPlayClickListener listener) {
        this.mPlayClickListener = listener;
    }

    public void setOnPlayerStatusChangeListener(PlaybackCallback listener) {
        this.mStatusChangeListener = listener;
    }

    public void start() {
        if (mState != STATE_LOADED) {
            return;
        }
        mState = STATE_PLAYING;
        mPlayer.start();
        mThumb.setSelected(true);
        // Automatically invoke computeScroll.
        postInvalidateOnAnimation();
    }

    public interface OnPlayClickListener {
        void onPlayClick(boolean playing);
    }
}
