/*
 * A stateless one-argument Kotlin function that reads its argument as an int and ignores it.
 * WritingToolsView sets it as the background-color callback until setOnBackgroundChanged replaces
 * it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class ColorNoOpConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ColorNoOpConsumer INSTANCE;

    public final void accept(int it) {
    }

    ColorNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // An argument that is not a Number fails this cast.
        accept(((Number) value).intValue());
        return Unit.INSTANCE;
    }

    static {
        ColorNoOpConsumer instance = new ColorNoOpConsumer();
        INSTANCE = instance;
    }
}
