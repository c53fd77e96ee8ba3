/*
 * Singleton one-argument callback used as PromptDialog's default extraInit; invoke() casts its
 * argument to View and does nothing with it except throw if it is null.
 */
package com.welmerel.component.widget.prompt;

import android.support.annotation.NonNull;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class NoOpViewAction extends Lambda implements Function1 {

    public static final NoOpViewAction INSTANCE = new NoOpViewAction();


    NoOpViewAction() {
        super(1);
    }

    public final void handle(@NonNull View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override
    public Object invoke(Object o) {
        handle((View) o);
        return Unit.INSTANCE;
    }
}
