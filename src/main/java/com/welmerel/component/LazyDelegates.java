/*
 * Factory for a thread-safe lazy property delegate that also accepts assignment; SafeLazy shows
 * how the first read runs the initializer.
 */
package com.welmerel.component;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;

public final class LazyDelegates {
    public static final <T> ReadWriteProperty<Object, T> createLazy(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        return new SafeLazy<>(initializer);
    }
}
