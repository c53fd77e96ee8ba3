package com.welmerel.component;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

/**
 * Builds the Handler bound to the main looper, so messages run on the UI thread whatever thread
 * creates it.
 */
final class MainHandlerInitializer extends Lambda implements Function0 {

    public static final MainHandlerInitializer INSTANCE = new MainHandlerInitializer();

    MainHandlerInitializer() {
        super(0);
    }

    public final Handler create() {
        Handler result = new Handler(Looper.getMainLooper());
        return result;
    }

    @Override
    public Object invoke() {
        return create();
    }
}
