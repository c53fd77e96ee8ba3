/*
 * A stateless one-argument Kotlin function that reads its argument as an int and discards it.
 * WritingToolsView sets it as the pen-color callback until setOnColorChanged replaces it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class ColorNoOpConsumerInt extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ColorNoOpConsumerInt INSTANCE;

    public final void accept(int it) {
    }

    ColorNoOpConsumerInt() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // An argument that is not a Number fails this cast.
        accept(((Number) value).intValue());
        return Unit.INSTANCE;
    }

    static {
        ColorNoOpConsumerInt instance = new ColorNoOpConsumerInt();
        INSTANCE = instance;
    }
}
