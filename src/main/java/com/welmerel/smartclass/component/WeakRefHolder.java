/*
 * Carries a target to background tasks through a weak reference, so holding this object never
 * keeps the target reachable.
 */
package com.welmerel.smartclass.component;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import java.lang.ref.WeakReference;

public final class WeakRefHolder<T> {
    private final WeakReference<T> ref;

    public WeakRefHolder(WeakReference<T> weakRef) {
        Intrinsics.checkParameterIsNotNull(weakRef, "weakRef");
        this.ref = weakRef;
    }
}
