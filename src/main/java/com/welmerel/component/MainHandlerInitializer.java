/*
 * Lazy initializer that creates a Handler bound to the main Looper, so runnables posted to it run
 * on the UI thread; ComponentLocator builds it only once.
 */
package com.welmerel.component;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class MainHandlerInitializer extends Lambda implements Function0 {

    public static final MainHandlerInitializer INSTANCE = new MainHandlerInitializer();

    MainHandlerInitializer() {
        super(0);
    }

    public final Handler create() {
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public Object invoke() {
        return create();
    }
}
