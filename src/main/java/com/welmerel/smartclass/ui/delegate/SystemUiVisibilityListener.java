/*
 * Adapts a Kotlin function to the system UI visibility callback and passes it the new visibility
 * flags boxed as an Integer.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    private final Function1 listener;

    SystemUiVisibilityListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final void onSystemUiVisibilityChange(int index) {
        // Throws IllegalStateException if the function returns null.
        Intrinsics.checkExpressionValueIsNotNull(this.listener.invoke(Integer.valueOf(index)), "invoke(...)");
    }
}
