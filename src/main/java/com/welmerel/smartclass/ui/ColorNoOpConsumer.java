package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default background-colour callback. It unboxes the Integer it gets and drops it.
 */
@h_2
final class ColorNoOpConsumer extends c.d.b.k implements c.d.a.b_2 {
    public static final ColorNoOpConsumer INSTANCE;

    public final void accept(int it) {
    }

    ColorNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // A non-Number argument would throw ClassCastException here.
        accept(((Number) value).intValue());
        return r.a;
    }

    static {
        ColorNoOpConsumer instance = new ColorNoOpConsumer();
        INSTANCE = instance;
    }
}
