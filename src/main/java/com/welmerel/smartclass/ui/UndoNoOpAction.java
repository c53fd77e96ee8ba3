package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default undo callback. It takes no arguments and does nothing until setOnUndo replaces it.
 */
@h_2
final class UndoNoOpAction extends c.d.b.k implements c.d.a.a_2 {
    public static final UndoNoOpAction INSTANCE;

    public final void run() {
    }

    UndoNoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return r.a;
    }

    static {
        UndoNoOpAction instance = new UndoNoOpAction();
        INSTANCE = instance;
    }
}
