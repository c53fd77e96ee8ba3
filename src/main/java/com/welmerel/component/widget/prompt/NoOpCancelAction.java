package com.welmerel.component.widget.prompt;

import c.d.a.a_2;
import c.d.b.k;
import c.h_2;
import c.r;

/**
 * Default cancel action for the prompt that does nothing.
 */
@h_2
final class NoOpCancelAction extends k implements a_2 {

    public static final NoOpCancelAction INSTANCE = new NoOpCancelAction();

    NoOpCancelAction() {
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
