package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default clear callback. It takes no arguments and does nothing until setOnClear replaces it.
 */
@h_2
final class ClearNoOpAction extends c.d.b.k implements c.d.a.a_2 {
    public static final ClearNoOpAction INSTANCE;

    public final void run() {
    }

    ClearNoOpAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        run();
        return r.a;
    }

    static {
        ClearNoOpAction instance = new ClearNoOpAction();
        INSTANCE = instance;
    }
}
