/*
 * A no-argument function that does nothing and returns Unit. Its shared INSTANCE is the onDismiss
 * callback that showProgress$default supplies when the caller leaves that argument out.
 */
package com.welmerel.smartclass.wxapi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class EmptyAction extends Lambda implements Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public final void doNothing() {
    }

    EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
