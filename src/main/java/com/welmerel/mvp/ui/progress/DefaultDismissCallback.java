package com.welmerel.mvp.ui.progress;

import c.Unit;
import c.d.a.Function0;
import c.d.b.Lambda;

final class DefaultDismissCallback extends Lambda implements Function0 {
    public static final DefaultDismissCallback INSTANCE = new DefaultDismissCallback();

    DefaultDismissCallback() {
        super(0);
    }

    public final void doNothing() {

    }

    @Override
    public Object invoke() {
        doNothing();
        return Unit.INSTANCE;
    }
}
