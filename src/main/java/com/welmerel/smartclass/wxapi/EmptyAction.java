package com.welmerel.smartclass.wxapi;

import c.d.a.a_2;
import c.d.b.k;
import c.h_2;
import c.r;

@h_2
final class EmptyAction extends k implements a_2 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    public final void doNothing() {
    }

    EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        doNothing();
        return r.a;
    }
}
