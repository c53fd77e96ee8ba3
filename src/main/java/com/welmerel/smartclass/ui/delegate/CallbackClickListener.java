/*
 * Wraps a Kotlin one-argument function as an Android click listener, handing the clicked view to
 * that function on every click and ignoring what it returns.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class CallbackClickListener implements View.OnClickListener {
    private final Function1 action;

    public CallbackClickListener(Function1 action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke(view);
    }
}
