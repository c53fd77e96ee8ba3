package com.syrorio.raz.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its context weakly and drops posted work once that context is
 * gone or its activity is finishing.
 */
public class WeakRefHandler extends Handler {
    /**
     * Held weakly so that a pending message never keeps an activity alive.
     */
    private final WeakReference<Context> contextRef;

    public WeakRefHandler(Context context) {
        super(Looper.getMainLooper());
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Context context = contextRef.get();
        // Such messages are dropped, not kept for later. A context that is not an activity is only
        // checked for having been collected.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        super.dispatchMessage(msg);
    }
}
