package com.welmerel.component.widget.prompt;

import c.d.a.a_2;
import c.d.b.k;
import c.h_2;
import c.r;

/**
 * Default dismiss action for the prompt that does nothing.
 */
@h_2
final class NoOpDismissAction extends k implements a_2 {

    public static final NoOpDismissAction INSTANCE = new NoOpDismissAction();

    NoOpDismissAction() {
        // 0 is passed to the base for this action without arguments.
        super(0);
    }

    public final void perform() {

    }

    @Override
    public Object invoke() {
        perform();
        return r.a;
    }

}
