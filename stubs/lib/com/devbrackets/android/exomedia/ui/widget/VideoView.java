// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.ui.widget.VideoView (the library
// is not served; its 5.x line is another API). No video engine is rebuilt here: the view keeps the
// player's state (source, position, playing, speed), reports it through the ListenerMux as the
// real player would, and drives its VideoControls. Only what this app calls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.ListenerMux;
import com.devbrackets.android.exomedia.core.api.VideoViewApi;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Unlike ExoMedia's VideoView, this view holds no video surface, so nothing shows on it but the
 * controls added as a child.
 */
public class VideoView extends RelativeLayout {
    protected VideoControls videoControls;
    protected Uri videoUri;
    protected VideoViewApi videoViewImpl;
    protected ListenerMux.Notifier muxNotifier = new MuxNotifier();
    protected ListenerMux listenerMux;
    protected boolean measureBasedOnAspectRatio;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, new AttributeContainer(attrs));
    }

    protected void initView(Context context, AttributeContainer attributeContainer) {
        videoViewImpl = new StateKeepingPlayer();
        listenerMux = new ListenerMux(muxNotifier);
        videoViewImpl.setListenerMux(listenerMux);
    }

    public VideoControls getVideoControls() {
        return videoControls;
    }

    /**
     * Replaces the controls view; the controls get this view to drive.
     */
    public void setControls(VideoControls controls) {
        if (videoControls != null && videoControls != controls) {
            removeView(videoControls);
        }
        if (controls != null) {
            videoControls = controls;
            controls.setVideoView(this);
            addView(controls);
        }
        setOnTouchListener(videoControls != null ? new TouchListener(getContext()) : null);
    }

    public void setVideoURI(Uri uri) {
        videoUri = uri;
        videoViewImpl.setVideoUri(uri);
        if (videoControls != null) {
            videoControls.showLoading(true);
        }
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        listenerMux.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        listenerMux.setOnCompletionListener(listener);
    }

    public void setMeasureBasedOnAspectRatioEnabled(boolean enabled) {
        // The flag is only stored and nothing here reads it, so sizing does not change; ExoMedia
        // passes it on to its video surface to size it by the video's aspect ratio.
        measureBasedOnAspectRatio = enabled;
        requestLayout();
    }

    public boolean isPlaying() {
        return videoViewImpl.isPlaying();
    }

    public void start() {
        videoViewImpl.start();
        setKeepScreenOn(true);
        if (videoControls != null) {
            videoControls.updatePlaybackState(true);
        }
    }

    public void pause() {
        videoViewImpl.pause();
        setKeepScreenOn(false);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    public void seekTo(long milliseconds) {
        if (videoControls != null) {
            videoControls.setPosition(milliseconds);
        }
        videoViewImpl.seekTo(milliseconds);
    }

    public long getCurrentPosition() {
        return videoViewImpl.getCurrentPosition();
    }

    /**
     * 0 while the length of the media is not known.
     */
    public long getDuration() {
        return videoViewImpl.getDuration();
    }

    public boolean setPlaybackSpeed(float speed) {
        return videoViewImpl.setPlaybackSpeed(speed);
    }

    /**
     * Plays the current source again from its start; false when there is none.
     */
    public boolean restart() {
        if (videoUri == null) {
            return false;
        }
        seekTo(0);
        start();
        return true;
    }

    public void release() {
        videoViewImpl.release();
        setKeepScreenOn(false);
        if (videoControls != null) {
            videoControls.updatePlaybackState(false);
        }
    }

    /**
     * The layout attributes the view was inflated with.
     */
    public static class AttributeContainer {
        public final AttributeSet attrs;

        public AttributeContainer(AttributeSet attrs) {
            // The attributes are only kept and never read; ExoMedia's AttributeContainer reads the
            // view's layout attributes from them.
            this.attrs = attrs;
        }
    }

    /**
     * Receives the player's prepared and completed events before the app's listeners do.
     */
    protected class MuxNotifier extends ListenerMux.Notifier {
        @Override
        public void onPrepared() {
            if (videoControls != null) {
                videoControls.setDuration(getDuration());
                videoControls.finishLoading();
            }
        }

        @Override
        public void onCompletion() {
            setKeepScreenOn(false);
            if (videoControls != null) {
                videoControls.updatePlaybackState(false);
            }
        }
    }

    /**
     * Gestures on the video: a single tap brings the controls up.
     */
    public class TouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        protected GestureDetector gestureDetector;

        public TouchListener(Context context) {
            gestureDetector = new GestureDetector(context, this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            gestureDetector.onTouchEvent(event);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            if (videoControls != null) {
                videoControls.show();
                if (isPlaying()) {
                    videoControls.hideDelayed(VideoControls.DEFAULT_CONTROL_HIDE_DELAY);
                }
            }
            return true;
        }
    }

    /**
     * The player without a decoder: it keeps source, position, playing and speed, lets the
     * position run on with the clock while playing, and reports each change to the ListenerMux
     * from the main thread, after the call that caused it, as a real player does.
     */
    private static class StateKeepingPlayer implements VideoViewApi {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private ListenerMux listenerMux;
        private Uri uri;
        private boolean playing;
        private long position;
        private long startedAt;
        private float speed = 1.0f;

        @Override
        public void setVideoUri(Uri uri) {
            this.uri = uri;
            playing = false;
            position = 0;
            report(ListenerMux.STATE_BUFFERING);
            if (uri != null) {
                report(ListenerMux.STATE_READY);
            }
        }

        @Override
        public void start() {
            if (uri == null || playing) {
                return;
            }
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            report(ListenerMux.STATE_READY);
        }

        @Override
        public void pause() {
            if (!playing) {
                return;
            }
            position = getCurrentPosition();
            playing = false;
            report(ListenerMux.STATE_READY);
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public void seekTo(long milliseconds) {
            position = Math.max(0, milliseconds);
            startedAt = SystemClock.uptimeMillis();
        }

        @Override
        public long getCurrentPosition() {
            if (!playing) {
                return position;
            }
            // With no media behind it, the position grows without limit while playing and no ended
            // state is ever reported, unlike ExoMedia's player, which stops at the media's end.
            return position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        }

        @Override
        public long getDuration() {
            // Always 0 here, so the controls get a duration of 0 when prepared; ExoMedia's player
            // gives the media's length.
            return 0;
        }

        @Override
        public boolean setPlaybackSpeed(float speed) {
            if (speed <= 0) {
                return false;
            }
            position = getCurrentPosition();
            startedAt = SystemClock.uptimeMillis();
            this.speed = speed;
            return true;
        }

        @Override
        public void release() {
            playing = false;
            uri = null;
            position = 0;
            report(ListenerMux.STATE_IDLE);
        }

        @Override
        public void setListenerMux(ListenerMux listenerMux) {
            this.listenerMux = listenerMux;
        }

        private void report(final int state) {
            final boolean playWhenReady = playing;
            final ListenerMux mux = listenerMux;
            if (mux == null) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mux.onStateChanged(playWhenReady, state);
                }
            });
        }
    }
}
