/*
 * No-op one-argument function that AudioPlayerView2 uses as its initial playStateAction; invoke
 * unboxes the Boolean, ignores it and returns Unit, and the single INSTANCE holds no state.
 */
package io.ea.question.view.widget;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class DefaultBooleanAction extends Lambda
        implements Function1 {
    public static final DefaultBooleanAction INSTANCE = new DefaultBooleanAction();

    public final void accept(boolean it) {
    }

    @Override
    public Object invoke(Object value) {
        this.accept(((Boolean)value));
        return Unit.INSTANCE;
    }

    DefaultBooleanAction() {
        super(1);
    }
}
