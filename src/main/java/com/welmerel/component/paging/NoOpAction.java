/*
 * A zero-argument function object that does nothing and returns Unit. Its shared INSTANCE is
 * PagingAdapter's default reload callback, which runs when a reload completes or fails.
 */
package com.welmerel.component.paging;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoOpAction extends Lambda implements Function0 {

    public final void doNothing() {
    }

    @Override
    public Object invoke() {
        this.doNothing();
        return Unit.INSTANCE;
    }

    public static final NoOpAction INSTANCE;

    NoOpAction() {

        super(0);
    }

    static {

        INSTANCE = new NoOpAction();
    }
}
