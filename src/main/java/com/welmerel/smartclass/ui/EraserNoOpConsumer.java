/*
 * A stateless one-argument Kotlin function that unboxes a Boolean and ignores it. WritingToolsView
 * sets it as the eraser-toggle callback until setOnEraserToggled replaces it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class EraserNoOpConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final EraserNoOpConsumer INSTANCE;

    public final void accept(boolean it) {
    }

    EraserNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // A null argument fails when it is unboxed to boolean here.
        accept((Boolean) value);
        return Unit.INSTANCE;
    }

    static {
        EraserNoOpConsumer instance = new EraserNoOpConsumer();
        INSTANCE = instance;
    }
}
