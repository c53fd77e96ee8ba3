/*
 * A stateless zero-argument Kotlin function that does nothing and returns Unit; WritingToolsView
 * sets it as the clear callback until setOnClear replaces it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class ClearNoOpAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final ClearNoOpAction INSTANCE;

    public final void run() {
    }

    ClearNoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    static {
        ClearNoOpAction instance = new ClearNoOpAction();
        INSTANCE = instance;
    }
}
