/*
 * Shared no-argument callback that does nothing and returns Unit; ProgressDialog2 uses it as its
 * dismiss callback until another one is set.
 */
package com.welmerel.mvp.ui.progress;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultDismissCallback extends Lambda implements Function0 {
    public static final DefaultDismissCallback INSTANCE = new DefaultDismissCallback();

    DefaultDismissCallback() {
        super(0);
    }

    public final void doNothing() {

    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
