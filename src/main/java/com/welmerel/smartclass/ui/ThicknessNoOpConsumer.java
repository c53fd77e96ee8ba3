/*
 * A stateless one-argument Kotlin function that reads its argument as a float and drops it.
 * WritingToolsView sets it as the thickness callback until setOnThicknessChanged replaces it.
 */
package com.welmerel.smartclass.ui;

import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class ThicknessNoOpConsumer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ThicknessNoOpConsumer INSTANCE;

    public final void accept(float it) {
    }

    ThicknessNoOpConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        // An argument that is not a Number fails this cast.
        accept(((Number) value).floatValue());
        return Unit.INSTANCE;
    }

    static {
        ThicknessNoOpConsumer instance = new ThicknessNoOpConsumer();
        INSTANCE = instance;
    }
}
