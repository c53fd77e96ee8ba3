/*
 * Adapts a one-argument Kotlin function to View.OnClickListener, so a lambda taking the clicked
 * view can handle clicks.
 */
package com.welmerel.smartclass.ui.dialog;

import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class FunctionClickListener2 implements View.OnClickListener {
    private final Function1 callback;

    public FunctionClickListener2(Function1 function1) {
        this.callback = function1;
    }

    /**
     * The clicked view is the function's argument; a null result makes the not-null check throw.
     */
    @Override
    public final void onClick(View view) {
        Intrinsics.checkExpressionValueIsNotNull(this.callback.invoke(view), "invoke(...)");
    }
}
