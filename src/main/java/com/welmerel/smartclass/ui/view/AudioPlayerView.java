/*
 * Inline audio player that wraps one MediaPlayer, a seek bar, position and duration labels, and a
 * play/pause thumb, all driven by a small int state machine. play moves RELEASED to LOADING and
 * prepares asynchronously; onPrepared sets PREPARED and starts playback through resume. resume
 * sets PLAYING and starts a redraw loop in computeScroll that moves the seek bar on each frame.
 * Completion animates the bar back to PREPARED, while errors, detaching and release return to
 * RELEASED and drop the player. Progress is a fraction from 0 to 1, converted to milliseconds
 * through getDuration.
 */
package com.welmerel.smartclass.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.util.FileTimeUtils;
import io.ea.question.view.widget.XSeekBar;

public class AudioPlayerView extends FrameLayout implements XSeekBar.OnXSeekBarChangeListener {


    /**
     * Values of state. Every public control checks state first; for example, resume acts only in
     * PREPARED. TRACKING is set while the user drags the seek bar.
     */
    private static final int STATE_RELEASED = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_TRACKING = 5;


    public interface OnPlayClickListener {
        void onPlayClick(boolean playing);
    }

    private TextView positionText;
    private XSeekBar seekBar;
    private TextView durationText;
    private OnPlayClickListener playClickListener;
    private ImageView thumbView;
    private PlayerStatusListener playerStatusListener;
    private MediaPlayer mediaPlayer;
    private int state = 0;
    private AnimatedVectorDrawableCompat progressDrawable;

    /**
     * Formats the duration as mm:ss; for example, 125000 ms is 2 min 5 s and the label reads
     * "/02:05". A duration of zero or less is handled as a load failure. Otherwise playback starts
     * at once through resume and the controls are enabled.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            int position = mediaPlayer.getDuration();
            int min = (position / 1000) / 60;
            int sec = (position / 1000) % 60;
            String durationTextTemp = "";
            durationTextTemp += ""+(min < 10 ? "0" + min : min);
            durationTextTemp += ":"+(sec < 10 ? "0" + sec : sec);
            durationText.setText("/" + durationTextTemp);
            if (position <= 0) {
                showLoadError();
                if (playerStatusListener != null) {
                    // Reports the same fixed what/extra pair that play uses when loading throws.
                    playerStatusListener.onPlayerError(AudioPlayerView.this.mediaPlayer, 100, 4369);
                }
                release();
            } else {
                state = STATE_PREPARED;
                showSpeakerIcon();
                resume();
                seekBar.setEnabled(true);
                thumbView.setEnabled(true);
                if (playerStatusListener != null) {
                    playerStatusListener.onPrepared();
                }
            }
        }
    };
    /**
     * Animates the bar from the end back to 0 over 400 ms with the controls disabled; the
     * COMPLETED state marks this animation as running.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (playerStatusListener != null) {
                playerStatusListener.onCompletion();
            }
            ValueAnimator va = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f}).setDuration(400);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animation != null) {
                        Float value = (Float) animation.getAnimatedValue();
                        seekBar.setProgress(value.floatValue());
                        updatePositionText(value.floatValue());
                        // Only the final frame rewinds the player and re-enables the controls, and
                        // only if nothing, such as a release, moved the state away from COMPLETED
                        // in the meantime.
                        if (value.floatValue() == 0.0f && state == STATE_COMPLETED) {
                            state = STATE_PREPARED;
                            if (mediaPlayer != null) {
                                mediaPlayer.seekTo(0);
                            }
                            thumbView.setEnabled(true);
                            seekBar.setEnabled(true);
                        }
                    }
                }
            });
            va.start();
            seekBar.setEnabled(false);
            thumbView.setSelected(false);
            thumbView.setEnabled(false);
            state = STATE_COMPLETED;
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // release runs before the listener's answer is used, so the player is gone either way.
            showError();
            boolean handle = false;
            if (playerStatusListener != null) {
                handle = playerStatusListener.onPlayerError(mp, what, extra);
            }
            release();
            if (handle) {
                return true;
            }
            // Used as the hint for any what code not matched below. A listener returning true
            // skips the toast.
            String hint = "网络错误";
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    hint = "音频文件获取失败";
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    hint = "音频文件损坏";
                    break;
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    hint = "音频文件格式不被支持";
                    break;
                case MediaPlayer.MEDIA_ERROR_IO:
                    hint = "读取音频文件失败";
                    break;
            }
            Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT).show();
            // Always returning true tells MediaPlayer the error was handled, so it does not also
            // call the completion listener.
            return true;
        }
    };
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer mp) {
        }
    };
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // percent arrives from 0 to 100 and the bar takes a fraction, so 40 becomes 0.4.
            seekBar.setSecondaryProgress(((float) percent) / 100.0f);
        }
    };
    /**
     * State restored when the user releases the seek bar.
     */
    private int stateBeforeSeek = STATE_RELEASED;


    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Seeks only once the player has media; for example, 0.25 of a 200000 ms track seeks to 50000
     * ms.
     */
    private void seekToFraction(float percent) {
        if (!(state == STATE_RELEASED || state == STATE_LOADING)) {

            int position = (int) (((float) getDuration()) * percent);
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        }
    }


    private void updatePositionText(float percent) {
        // Before preparation getDuration is 1, so any fraction shows 00:00. With a 200000 ms
        // track, 0.5 gives 100 s and shows 01:40.
        int position = ((int) (((float) getDuration()) * percent)) / 1000;
        int min = position / 60;
        int sec = position % 60;
        String positionText = "";
        positionText += "" + (min < 10 ? "0" + min : min);
        positionText += ":" + (sec < 10 ? "0" + sec : sec);
        this.positionText.setText(positionText);
    }

    @TargetApi(21)
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.audio_player, this, true);
        this.positionText = (TextView) findViewById(R.id.ticker);
        this.seekBar = (XSeekBar) findViewById(R.id.seeker);
        this.durationText = (TextView) findViewById(R.id.timer);
        this.thumbView = (ImageView) findViewById(R.id.thumb);
        // The bar stays disabled until onPrepared, so it can't be dragged before media is loaded.
        this.seekBar.setEnabled(false);
        this.seekBar.setProgress(0.0f);
        this.seekBar.setSecondaryProgress(0.0f);
        this.seekBar.setOnXSeekBarChangeListener(this);
        thumbView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selected means playing. resume and pause act only in PREPARED and PLAYING, but
                // the click listener is told either way.
                if (thumbView.isSelected()) {
                    pause();
                    if (playClickListener != null) {
                        playClickListener.onPlayClick(false);
                        return;
                    }
                    return;
                }
                resume();
                if (playClickListener != null) {
                    playClickListener.onPlayClick(true);
                }
            }
        });
        // The animated progress drawable exists only when isNougatOrLater is true; otherwise
        // updateThumbAnimation leaves the image as it is.
        if (FileTimeUtils.INSTANCE.isNougatOrLater()) {
            this.progressDrawable = AnimatedVectorDrawableCompat.create(getContext(), R.drawable.animated_progress_bar_small);
        }
    }

    /**
     * play calls this each time it sets up a data source, so all five callbacks are bound again.
     */
    private void bindPlayerListeners() {
        this.mediaPlayer.setOnPreparedListener(preparedListener);
        this.mediaPlayer.setOnCompletionListener(completionListener);
        this.mediaPlayer.setOnErrorListener(errorListener);
        this.mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        this.mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
    }

    @TargetApi(21)
    protected void updateThumbAnimation() {
        if (FileTimeUtils.INSTANCE.isNougatOrLater()) {
            this.thumbView.setImageDrawable(progressDrawable);
            if (progressDrawable != null) {
                progressDrawable.start();
            }
        }
        thumbView.postInvalidateOnAnimation();
    }

    public void play(String path) {
        // Ignored unless released, so calling it again while loading or playing does not restart.
        if (this.state == STATE_RELEASED) {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            this.mediaPlayer.reset();
            bindPlayerListeners();
            try {
                this.mediaPlayer.setDataSource(path);
                // The state becomes LOADING only after setDataSource succeeds. An exception here
                // or in prepareAsync reports a load error and releases.
                this.state = STATE_LOADING;
                updateThumbAnimation();
                this.mediaPlayer.prepareAsync();
                if (this.playerStatusListener != null) {
                    this.playerStatusListener.onPreparing();
                }
            } catch (Exception e) {
                showLoadError();
                if (this.playerStatusListener != null) {
                    this.playerStatusListener.onPlayerError(this.mediaPlayer, 100, 4369);
                }
                release();
            }
        }
    }

    protected void showSpeakerIcon() {
        this.thumbView.setImageResource(R.drawable.ic_speaker_player);
    }

    protected void showLoadError() {
        this.positionText.setText("加载失败");
    }

    @Override
    public void computeScroll() {
        // Runs as part of each draw. While PLAYING it moves the bar and label and posts another
        // frame, so the loop lasts until the state leaves PLAYING. TRACKING stops it so the bar
        // follows the finger.
        if (this.state == STATE_PLAYING) {
            int position = getCurrentPosition();
            int duration = getDuration();
            float percent = ((float) position) / ((float) duration);
            this.seekBar.setProgress(percent);
            updatePositionText(percent);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Unlike showLoadError, this also swaps the loading animation back to the speaker icon.
     */
    protected void showError() {
        this.thumbView.setImageResource(R.drawable.ic_speaker_player);
        this.positionText.setText("加载失败");
    }

    public void resume() {
        if (this.state == STATE_PREPARED) {
            this.state = STATE_PLAYING;
            this.mediaPlayer.start();
            this.thumbView.setSelected(true);
            // This redraw request starts the computeScroll loop.
            postInvalidateOnAnimation();
        }
    }

    public void pause() {
        if (this.state == STATE_PLAYING) {
            this.state = STATE_PREPARED;
            this.mediaPlayer.pause();
            this.thumbView.setSelected(false);
        }
    }

    /**
     * Works in any state. With no player it only resets state to RELEASED, after which play can
     * load again.
     */
    public void release() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        this.state = STATE_RELEASED;
    }

    public int getCurrentPosition() {
        if (this.mediaPlayer == null || this.state == STATE_RELEASED || this.state == STATE_LOADING) {
            return 0;
        }
        return this.mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        if (this.mediaPlayer == null || this.state == STATE_RELEASED || this.state == STATE_LOADING) {
            // Returns 1 rather than 0 while nothing is loaded, so fractions divided by it stay
            // finite and fraction-to-position conversions give 0.
            return 1;
        }
        return this.mediaPlayer.getDuration();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player.
        release();
    }

    @Override
    public void onProgressChanged(XSeekBar seekBar, float progress, boolean fromUser) {
        // Only user drags update the label here; computeScroll and the completion animation set it
        // themselves.
        if (fromUser) {
            updatePositionText(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(XSeekBar seekBar) {
        // Saving the state and switching to TRACKING halts computeScroll's updates during the
        // drag; a playing player keeps playing.
        this.stateBeforeSeek = this.state;
        this.state = STATE_TRACKING;
    }

    @Override
    public void onStopTrackingTouch(XSeekBar seekBar) {
        // Seeks to where the bar was let go and restores the saved state; invalidate restarts the
        // computeScroll loop when that state is PLAYING.
        seekToFraction(this.seekBar.getProgress());
        this.state = this.stateBeforeSeek;
        invalidate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Hiding the window pauses playback; becoming visible again does not resume it.
        switch (visibility) {
            case INVISIBLE:
            case GONE:
                pause();
                return;
            default:
                return;
        }
    }

    public void setOnPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    public void setOnPlayerStatusChangeListener(PlayerStatusListener listener) {
        this.playerStatusListener = listener;
    }
}
