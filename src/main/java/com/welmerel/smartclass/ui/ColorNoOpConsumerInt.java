package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default pen-colour callback. It unboxes the Integer it gets and drops it.
 */
@h_2
final class ColorNoOpConsumerInt extends c.d.b.k implements c.d.a.b_2 {
    public static final ColorNoOpConsumerInt INSTANCE;

    public final void accept(int it) {
    }

    ColorNoOpConsumerInt() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // A non-Number argument would throw ClassCastException here.
        accept(((Number) value).intValue());
        return r.a;
    }

    static {
        ColorNoOpConsumerInt instance = new ColorNoOpConsumerInt();
        INSTANCE = instance;
    }
}
