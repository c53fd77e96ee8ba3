/*
 * Supplies the frame clock for a Rebound spring system, choosing a Choreographer-driven ticker on
 * API 16 and up and a Handler-posting ticker below that. Each ticker works the same way. start()
 * marks it running, records the start time and posts one callback. While running and attached to a
 * spring system, that callback passes elapsed milliseconds to mSpringSystem.loop and then reposts
 * itself. stop() clears the running flag and removes any pending callback, which ends the chain.
 */
package com.pelmetor.toolkit;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Choreographer;

import com.facebook.rebound.SpringLooper;

abstract class FrameTickerFactory {
    public static SpringLooper createTicker() {
        // Choreographer exists only from API 16, hence the Handler fallback.
        return Build.VERSION.SDK_INT >= 16 ? ChoreographerFrameTicker.create() : HandlerFrameTicker.create();
    }

    @TargetApi(16)
    private static class ChoreographerFrameTicker extends SpringLooper {
        private final Choreographer choreographer;
        private final Choreographer.FrameCallback frameCallback;
        private long lastFrameTime;
        private boolean running;

        public static ChoreographerFrameTicker create() {
            return new ChoreographerFrameTicker(Choreographer.getInstance());
        }

        public ChoreographerFrameTicker(Choreographer choreographer) {
            this.choreographer = choreographer;
            this.frameCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    // When stopped or not yet attached to a spring system, the callback neither
                    // loops nor reposts, so the chain ends by itself.
                    if (ChoreographerFrameTicker.this.running && ChoreographerFrameTicker.this.mSpringSystem != null) {
                        long now = SystemClock.uptimeMillis();
                        // Elapsed time uses uptimeMillis rather than frameTimeNanos; ticks at 1000
                        // and 1016 ms pass 16 to loop.
                        ChoreographerFrameTicker.this.mSpringSystem.loop(now - ChoreographerFrameTicker.this.lastFrameTime);
                        ChoreographerFrameTicker.this.lastFrameTime = now;
                        ChoreographerFrameTicker.this.choreographer.postFrameCallback(ChoreographerFrameTicker.this.frameCallback);
                    }
                }
            };
        }

        @Override
        public void start() {
            if (!this.running) {
                this.running = true;
                this.lastFrameTime = SystemClock.uptimeMillis();
                // Removing before posting leaves at most one pending callback, so frames are not
                // doubled.
                this.choreographer.removeFrameCallback(this.frameCallback);
                this.choreographer.postFrameCallback(this.frameCallback);
            }
        }

        @Override
        public void stop() {
            this.running = false;
            this.choreographer.removeFrameCallback(this.frameCallback);
        }
    }

    private static class HandlerFrameTicker extends SpringLooper {
        private final Handler handler;
        private final Runnable frameRunnable;
        private long lastFrameTime;
        private boolean running;

        public static SpringLooper create() {
            // new Handler() binds to the calling thread's Looper, so create must run on a thread
            // that has one.
            return new HandlerFrameTicker(new Handler());
        }

        public HandlerFrameTicker(Handler handler) {
            this.handler = handler;
            this.frameRunnable = new Runnable() {
                @Override
                public void run() {
                    if (HandlerFrameTicker.this.running && HandlerFrameTicker.this.mSpringSystem != null) {
                        long now = SystemClock.uptimeMillis();
                        HandlerFrameTicker.this.mSpringSystem.loop(now - HandlerFrameTicker.this.lastFrameTime);
                        // The post has no delay, so ticks follow the handler's queue rather than
                        // the display's frame rate.
                        HandlerFrameTicker.this.handler.post(HandlerFrameTicker.this.frameRunnable);
                    }
                }
            };
        }

        @Override
        public void start() {
            if (!this.running) {
                this.running = true;
                this.lastFrameTime = SystemClock.uptimeMillis();
                this.handler.removeCallbacks(this.frameRunnable);
                this.handler.post(this.frameRunnable);
            }
        }

        @Override
        public void stop() {
            this.running = false;
            this.handler.removeCallbacks(this.frameRunnable);
        }
    }
}
