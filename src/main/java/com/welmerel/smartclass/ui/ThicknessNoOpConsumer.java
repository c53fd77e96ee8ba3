package com.welmerel.smartclass.ui;

import c.h_2;
import c.r;

/**
 * Default thickness callback. It takes the width as a Number and drops it.
 */
@h_2
final class ThicknessNoOpConsumer extends c.d.b.k implements c.d.a.b_2 {
    public static final ThicknessNoOpConsumer INSTANCE;

    public final void accept(float it) {
    }

    ThicknessNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // Any Number is accepted. Integer values are widened to float.
        accept(((Number) value).floatValue());
        return r.a;
    }

    static {
        ThicknessNoOpConsumer instance = new ThicknessNoOpConsumer();
        INSTANCE = instance;
    }
}
