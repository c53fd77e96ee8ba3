/*
 * Callback that takes a list index and scrolls the layout manager so that item sits at the start
 * edge with zero offset.
 */
package com.welmerel.smartclass.ui;

import kotlin.Unit;

final class ScrollFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final android.support.v7.widget.LinearLayoutManager layoutManager;
    
    public final void scrollTo(int it) {
        layoutManager.scrollToPositionWithOffset(it, 0);
    }
    
    @java.lang.Override()
    public java.lang.Object invoke(java.lang.Object p1) {
        // The argument arrives untyped and is cast to Number, so a non-numeric value throws
        // ClassCastException.
        scrollTo(((Number) p1).intValue());
        return Unit.INSTANCE;
    }
    
    ScrollFunction(android.support.v7.widget.LinearLayoutManager layoutManager) {
        super(1);
        this.layoutManager = layoutManager;
    }
}
