package com.welmerel.component.widget.prompt;

import android.support.annotation.NonNull;
import android.view.View;

import c.d.a.b_2;
import c.d.b.j;
import c.d.b.k;
import c.h_2;
import c.r;

/**
 * Default extraInit that ignores the inflated view.
 */
@h_2
final class NoOpViewAction extends k implements b_2 {

    public static final NoOpViewAction INSTANCE = new NoOpViewAction();


    NoOpViewAction() {
        // 1 is passed to the base for this single-argument action.
        super(1);
    }

    public final void handle(@NonNull View it) {
        j.b(it, "it");
    }

    @Override
    public Object invoke(Object o) {
        handle((View) o);
        return r.a;
    }
}
