/*
 * Zero-argument Kotlin function that does nothing and returns Unit; its shared INSTANCE is the
 * default callback where one is required.
 */
package com.welmerel.smartclass.ui.presenter.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    NoOpAction() {
        // The 0 given to Lambda is the function's arity.
        super(0);
    }
}
