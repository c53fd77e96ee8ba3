/*
 * A stateless one-argument Kotlin function that unboxes a Boolean and does nothing with it.
 * WritingToolsView sets it as the visibility callback until setOnVisibilityChanged replaces it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class VisibilityNoOpConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final VisibilityNoOpConsumer INSTANCE;

    public final void accept(boolean it) {
    }

    VisibilityNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // A null argument fails when it is unboxed to boolean here.
        accept((Boolean) value);
        return Unit.INSTANCE;
    }

    static {
        VisibilityNoOpConsumer instance = new VisibilityNoOpConsumer();
        INSTANCE = instance;
    }
}
