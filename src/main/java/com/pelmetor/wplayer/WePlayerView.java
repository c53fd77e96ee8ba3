/*
 * Extends ExoMedia's VideoView so that, once controls are attached, touches are read as gestures
 * that drive a PlayerControlView. Double tap toggles play and pause, single tap shows or hides the
 * controls, a horizontal drag previews a seek, and a vertical drag in the left or right third
 * adjusts through adjustVolumeOrBrightness. Per-gesture state sits in GestureListener and is
 * cleared on ACTION_UP. initView swaps in a ListenerMux subclass that posts each playback state
 * and toggles the loading indicator, and completion shows the replay view.
 */
package com.pelmetor.wplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welmerel.component.EventBus;

public class WePlayerView extends com.devbrackets.android.exomedia.ui.widget.VideoView {
    public WePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Acts only when the controls are a PlayerControlView; other controls get no replay view.
     */
    private class CompletionListener implements com.devbrackets.android.exomedia.listener.OnCompletionListener {

        @Override
        public void onCompletion() {
            if (videoControls instanceof PlayerControlView) {
                ((PlayerControlView) videoControls).showReplay();
            }

        }
    }

    private class GestureListener extends com.devbrackets.android.exomedia.ui.widget.VideoView.TouchListener {

        /**
         * -1 marks a gesture whose first scroll event has not been seen yet. The two flags lock
         * the direction for the rest of the gesture.
         */
        private int downX = -1;
        private boolean horizontalSeeking = false;
        private boolean verticalScrolling = false;
        int seekStartPosition = 0;

        public GestureListener(Context context) {
            super(context);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Toggles only when the controls allow double click, but always passes the event on to
            // the base listener.
            if (getVideoControls() instanceof PlayerControlView && ((PlayerControlView)getVideoControls()).isEnableDoubleClick()) {
                if (WePlayerView.this.isPlaying()) {
                    WePlayerView.this.pause();
                } else {
                    WePlayerView.this.start();
                }
            }
            return super.onDoubleTap(e);
        }

        private int downY = -1;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!(WePlayerView.this.videoControls instanceof PlayerControlView)) {
                return false;
            }
            // Offsets are measured from the down event e1, not summed from per-step distances.
            // Example: offsetX 30 and offsetY -10 take the horizontal branch.
            float offsetX = e2.getX() - e1.getX();
            float offsetY = e2.getY() - e1.getY();
            // A fraction of the view height, positive when dragging down.
            float verticalOffsetScale = offsetY / getHeight();
            if (Math.abs(offsetX) > Math.abs(offsetY)) {
                // Once vertical adjusting has started, horizontal movement is consumed with no
                // effect, and the same holds the other way below.
                if (verticalScrolling || !((PlayerControlView) WePlayerView.this.videoControls).isEnableDrag()) {
                    return true;
                }
                return handleHorizontalSeek(e1, e2);
            } else {
                if (horizontalSeeking || !((PlayerControlView) WePlayerView.this.videoControls).isEnableVerticalControl()) {
                    return true;
                }
                return handleVerticalScroll(e1, verticalOffsetScale);
            }
        }


        private boolean handleVerticalScroll(MotionEvent e1, float verticalOffsetScale) {
            // The first event records downY and sets the flag even in the middle third, which
            // locks out seeking. Only touches in the outer thirds start an adjust gesture.
            if (downY == -1) {
                downY = (int) e1.getY();
                verticalScrolling = true;
                if (isLeftEdge(e1.getX()) || isRightEdge(e1.getX())) {
                    if (null != WePlayerView.this.videoControls) {
                        // 1 for the left third of the view, 0 for the right third
                        ((PlayerControlView) WePlayerView.this.videoControls).startAdjustGesture(
                                isLeftEdge(e1.getX()) ? 1 : 0);
                    }
                }
            }

            if (verticalScrolling) {
                if (isLeftEdge(e1.getX())) {
                    seekByScroll(verticalOffsetScale, 1);
                } else if (isRightEdge(e1.getX())) {
                    seekByScroll(verticalOffsetScale, 0);
                }
            }
            return true;
        }

        private boolean handleHorizontalSeek(MotionEvent e1, MotionEvent e2) {
            PlayerControlView control = (PlayerControlView) WePlayerView.this.videoControls;
            // The first event only records the start and shows the seek UI; previews begin from
            // the next event.
            if (downX == -1) {
                downX = (int) e1.getX();
                horizontalSeeking = true;
                if (null != control) {
                    seekStartPosition = control.getCurrentPosition();
                    control.showScrollSeek();
                }
            } else {
                // A full view-width drag equals 70 000 ms. Example: width 1080 and a 540 px drag
                // give 0.5 × 70 × 1000 = 35 000 ms.
                int offset = (int) ((float) (int) (e2.getX() - downX) / getWidth() * 70 * 1000);
                // The clamp keeps the target within the video. Example: start 10 000 and offset
                // -35 000 become -10 000, ending at 0. Forward offsets are capped at the time left
                // until getDuration.
                if (offset < 0) {
                    offset = -Math.min(Math.abs(offset), seekStartPosition);
                } else {
                    offset = (int) Math.min(offset, Math.abs(getDuration() - seekStartPosition));
                }
                if (null != control) {
                    control.updateSeekPreview(offset);
                }
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!(WePlayerView.this.videoControls instanceof PlayerControlView)) {
                return super.onSingleTapConfirmed(e);
            }
            PlayerControlView vc = (PlayerControlView) WePlayerView.this.videoControls;

            long delay = 0;    //隐藏控制条前的延迟（毫秒）

            // Visible controls get hideDelayed(0), so they hide at once. Hidden controls are
            // shown; they hide again after 4000 ms only if playing, and stay up when paused.
            if (vc.isVisible()) {
                delay = 0;
            } else {
                vc.show();
                if (WePlayerView.this.isPlaying()) {
                    delay = 4000;
                } else {
                    return true;
                }
            }

            vc.hideDelayed(delay);

            return true;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // On finger up, ends whichever gesture ran and resets all four fields so the next
            // touch starts fresh. The seek is committed only if drag is still enabled.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (horizontalSeeking && WePlayerView.this.videoControls instanceof PlayerControlView) {
                    if(((PlayerControlView) WePlayerView.this.videoControls).isEnableDrag()){
                        ((PlayerControlView) WePlayerView.this.videoControls).endScrollSeek();
                    }
                }
                if (verticalScrolling && WePlayerView.this.videoControls instanceof PlayerControlView) {
                    ((PlayerControlView) WePlayerView.this.videoControls).endAdjustGesture();
                }
                downX = -1;
                downY = -1;
                horizontalSeeking = false;
                verticalScrolling = false;
            }
            return super.onTouch(view, event);
        }
    }

    /**
     * The scale is negated, so dragging up gives a positive amount. adjustBrightness is 1 for the
     * left third and 0 for the right.
     */
    private void seekByScroll(float verticalOffsetScale, int adjustBrightness) {
        com.devbrackets.android.exomedia.ui.widget.VideoControls vc = getVideoControls();
        if (null != vc && vc instanceof PlayerControlView) {
            float offsetY_ = -verticalOffsetScale;
            ((PlayerControlView) vc).adjustVolumeOrBrightness(offsetY_, adjustBrightness);
        }
    }

    private boolean isLeftEdge(float x) {
        // getWidth() / 3 is integer division. Example: width 1080 puts left below x 360 and right
        // above x 720, leaving the middle third unused.
        return x < getWidth() / 3;
    }

    private boolean isRightEdge(float x) {
        return x > (getWidth() * 2 / 3);
    }

    @Override
    protected void initView(Context context, @Nullable com.devbrackets.android.exomedia.ui.widget.VideoView.AttributeContainer attributes) {
        // Runs after super.initView, so the replacement mux is the one handed to videoViewImpl.
        super.initView(context, attributes);
        listenerMux = new PlayerStateListener(muxNotifier);
        videoViewImpl.setListenerMux(listenerMux);
    }

    @Override
    public void setControls(@Nullable com.devbrackets.android.exomedia.ui.widget.VideoControls newControls) {
        // Removes the old controls view only when a different one replaces it.
        if (videoControls != null && videoControls != newControls) {
            removeView(videoControls);
        }
        // A null argument keeps the current controls, so the gesture listener stays installed once
        // any controls have been set.
        if (newControls != null) {
            videoControls = newControls;
            newControls.setVideoView(this);
            addView(newControls);
        }

        setOnTouchListener(videoControls != null ? new GestureListener(getContext()) : null);
        // Replaces any earlier completion listener on every call.
        setOnCompletionListener(new CompletionListener());
    }

    private class PlayerStateListener extends com.devbrackets.android.exomedia.core.ListenerMux {

        public PlayerStateListener(@NonNull com.devbrackets.android.exomedia.core.ListenerMux.Notifier listener) {
            super(listener);
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            super.onStateChanged(playWhenReady, playbackState);
            // Posts every state change, not only buffering and ready.
            EventBus.instance.post(new EventVideoStatusChanged(playbackState));
            switch (playbackState) {
                case 2: // buffering
                    if (getVideoControls() != null && getVideoControls() instanceof PlayerControlView) {
                        getVideoControls().showLoading(false);
                    }
                    break;
                case 3: // ready
                    if (getVideoControls() != null && getVideoControls() instanceof PlayerControlView) {
                        getVideoControls().finishLoading();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the shared PlayerDebug flag, which affects every player in the process.
     */
    public void setDebug(boolean debug) {
        PlayerDebug.setDebug(debug);
    }

    /**
     * Does nothing unless the controls are a PlayerControlView, so it must come after setControls.
     */
    public void setMemoryPosition(int memoryPosition) {
        if (getVideoControls() != null && getVideoControls() instanceof PlayerControlView) {
            ((PlayerControlView) getVideoControls()).setMemoryPosition(memoryPosition);
        }
    }
}
