package com.pelmetor.wplayer;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows every touch so it does not reach the views underneath.
 */
final class ConsumeTouchListener implements View.OnTouchListener {
    /**
     * A single shared instance, since the listener holds no state.
     */
    public static final ConsumeTouchListener INSTANCE;

    ConsumeTouchListener() {
    }

    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }

    static {
        ConsumeTouchListener instance = new ConsumeTouchListener();
        INSTANCE = instance;
    }
}
