package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default eraser callback. It takes the new selected state and drops it.
 */
@h_2
final class EraserNoOpConsumer extends c.d.b.k implements c.d.a.b_2 {
    public static final EraserNoOpConsumer INSTANCE;

    public final void accept(boolean it) {
    }

    EraserNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Unboxing a null Boolean here would throw NullPointerException.
        accept((Boolean) value);
        return r.a;
    }

    static {
        EraserNoOpConsumer instance = new EraserNoOpConsumer();
        INSTANCE = instance;
    }
}
