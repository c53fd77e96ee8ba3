// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.ui.widget.VideoControls (the
// library is not served). The controls hold their views, forward the user's actions to the
// VideoView and follow its state. Subclasses supply the layout and the look; only what this app
// calls or overrides.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devbrackets.android.exomedia.listener.VideoControlsSeekListener;
import com.devbrackets.android.exomedia.listener.VideoControlsVisibilityListener;

public abstract class VideoControls extends RelativeLayout {
    public static final int DEFAULT_CONTROL_HIDE_DELAY = 2000;
    /** How often the position is read while playing. */
    private static final long PROGRESS_POLL_DELAY = 500;

    protected TextView currentTimeTextView;
    protected TextView endTimeTextView;
    protected TextView titleTextView;
    protected ImageButton playPauseButton;
    protected ProgressBar loadingProgressBar;
    protected ViewGroup controlsContainer;
    protected ViewGroup textContainer;
    protected Drawable playDrawable;
    protected Drawable pauseDrawable;

    protected Handler visibilityHandler = new Handler(Looper.getMainLooper());
    protected VideoView videoView;
    protected VideoControlsSeekListener seekListener;
    protected VideoControlsVisibilityListener visibilityListener;
    protected InternalListener internalListener = new InternalListener();

    protected boolean isLoading = false;
    protected boolean isVisible = true;
    protected boolean hideEmptyTextContainer = true;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animateVisibility(false);
        }
    };

    private final Runnable progressPoll = new Runnable() {
        @Override
        public void run() {
            if (videoView != null) {
                // The buffer is always given as 100 here, unlike ExoMedia, which passes the view's
                // buffer percentage.
                updateProgress(videoView.getCurrentPosition(), videoView.getDuration(), 100);
                visibilityHandler.postDelayed(this, PROGRESS_POLL_DELAY);
            }
        }
    };

    public VideoControls(Context context) {
        super(context);
        setup(context);
    }

    protected abstract int getLayoutResource();

    /** Finds the views of the layout. */
    protected abstract void retrieveViews();

    /** Hooks the views up to their actions. */
    protected abstract void registerListeners();

    /** Sets playDrawable and pauseDrawable. */
    protected abstract void updateButtonDrawables();

    public abstract void setPosition(long position);

    public abstract void setDuration(long duration);

    public abstract void updateProgress(long position, long duration, int bufferPercent);

    protected abstract void animateVisibility(boolean toVisible);

    protected abstract void updateTextContainerVisibility();

    public abstract void showLoading(boolean initialLoad);

    public abstract void finishLoading();

    protected void setup(Context context) {
        LayoutInflater.from(context).inflate(getLayoutResource(), this);
        retrieveViews();
        registerListeners();
        updateButtonDrawables();
    }

    public void setVideoView(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setVisibilityListener(VideoControlsVisibilityListener listener) {
        visibilityListener = listener;
    }

    public void setTitle(CharSequence title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        updateTextContainerVisibility();
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void show() {
        visibilityHandler.removeCallbacks(hideRunnable);
        animateVisibility(true);
    }

    /**
     * Hides the controls after the delay (0 hides them at the next turn of the main thread).
     */
    public void hideDelayed(long delay) {
        visibilityHandler.removeCallbacks(hideRunnable);
        if (delay >= 0) {
            visibilityHandler.postDelayed(hideRunnable, delay);
        }
    }

    /**
     * Follows the player: the play/pause image, the position updates while playing, and the
     * controls hide by themselves while playing and stay up while paused.
     */
    public void updatePlaybackState(boolean isPlaying) {
        if (playPauseButton != null) {
            playPauseButton.setImageDrawable(isPlaying ? pauseDrawable : playDrawable);
        }
        visibilityHandler.removeCallbacks(progressPoll);
        if (isPlaying) {
            visibilityHandler.post(progressPoll);
            hideDelayed(DEFAULT_CONTROL_HIDE_DELAY);
        } else {
            show();
        }
    }

    protected void onPlayPauseClick() {
        if (videoView == null) {
            return;
        }
        if (videoView.isPlaying()) {
            videoView.pause();
        } else {
            videoView.start();
        }
    }

    protected boolean isTextContainerEmpty() {
        return titleTextView == null || TextUtils.isEmpty(titleTextView.getText());
    }

    /**
     * Tells the visibility listener that the controls were shown or hidden.
     */
    protected void onVisibilityChanged() {
        if (visibilityListener == null) {
            return;
        }
        if (isVisible) {
            visibilityListener.onControlsShown();
        } else {
            visibilityListener.onControlsHidden();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        visibilityHandler.removeCallbacksAndMessages(null);
    }

    /**
     * What a seek does when no seek listener takes it: playback pauses while the user drags and
     * goes on from the new place when the drag ends.
     */
    protected class InternalListener implements VideoControlsSeekListener {
        private boolean pausedForSeek = false;

        @Override
        public boolean onSeekStarted() {
            if (videoView == null) {
                return false;
            }
            if (videoView.isPlaying()) {
                pausedForSeek = true;
                videoView.pause();
            }
            show();
            return true;
        }

        @Override
        public boolean onSeekEnded(long seekTime) {
            if (videoView == null) {
                return false;
            }
            videoView.seekTo(seekTime);
            if (pausedForSeek) {
                pausedForSeek = false;
                videoView.start();
                hideDelayed(DEFAULT_CONTROL_HIDE_DELAY);
            }
            return true;
        }
    }
}
