/*
 * Default visibility listener for ScreenNode: a one-argument Kotlin function that ignores the
 * Boolean it gets and returns Unit.
 */
package io.engine.node;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoopListener extends Lambda implements Function1 {
    public static final NoopListener INSTANCE = new NoopListener();

    NoopListener()
    {
        super(1);
    }

    public final void onVisibilityChanged(boolean visible)
    {
    }

    @Override
    public Object invoke(Object obj)
    {
        // Unboxing means a null argument throws NullPointerException.
        onVisibilityChanged(((Boolean)obj).booleanValue());
        return Unit.INSTANCE;
    }
}
