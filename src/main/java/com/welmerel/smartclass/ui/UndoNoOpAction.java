/*
 * A stateless zero-argument Kotlin function that does nothing and returns Unit; WritingToolsView
 * sets it as the undo callback until setOnUndo replaces it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class UndoNoOpAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final UndoNoOpAction INSTANCE;

    public final void run() {
    }

    UndoNoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return Unit.INSTANCE;
    }

    static {
        UndoNoOpAction instance = new UndoNoOpAction();
        INSTANCE = instance;
    }
}
