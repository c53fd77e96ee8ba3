/*
 * Shared one-argument function used by DialogMvpView.showPrompt as the extra-content binder. It
 * only checks that the view is not null, then returns Unit.
 */
package com.welmerel.mvp.ui;

import android.view.View;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class EmptyViewBinder extends Lambda implements Function1 {
    public static final EmptyViewBinder INSTANCE = new EmptyViewBinder();

    EmptyViewBinder() {
        // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
        super(1);
    }

    public final void bind(View it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        bind((View) obj);
        return Unit.INSTANCE;
    }
}
