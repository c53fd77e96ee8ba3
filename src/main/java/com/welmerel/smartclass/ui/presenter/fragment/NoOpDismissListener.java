/*
 * Starting onDismissed listener of TextBookPickerDialog, so its onDismiss can call the listener
 * with no null check when setOnDismissed was never called; invoke returns Unit.INSTANCE.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Default dismiss listener that does nothing.
final class NoOpDismissListener extends Lambda implements Function1 {
    public static final NoOpDismissListener INSTANCE = new NoOpDismissListener();

    NoOpDismissListener() {
        super(1);
    }

    public final void onDismissed(DialogInterface dialog) {
    }

    @Override
    public Object invoke(Object o) {
        onDismissed((DialogInterface) o);
        return Unit.INSTANCE;
    }
}
