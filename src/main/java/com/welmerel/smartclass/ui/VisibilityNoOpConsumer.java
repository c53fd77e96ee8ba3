package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default visibility callback. It takes the new shown state and drops it.
 */
@h_2
final class VisibilityNoOpConsumer extends c.d.b.k implements c.d.a.b_2 {
    public static final VisibilityNoOpConsumer INSTANCE;

    public final void accept(boolean it) {
    }

    VisibilityNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Unboxing a null Boolean here would throw NullPointerException.
        accept((Boolean) value);
        return r.a;
    }

    static {
        VisibilityNoOpConsumer instance = new VisibilityNoOpConsumer();
        INSTANCE = instance;
    }
}
