/*
 * Progress callback that discards every report, used by downloadDocument$default when no callback
 * is given. invoke unboxes the byte counts and done flag, calls the empty onProgress and returns
 * Unit.
 */
package com.welmerel.component.cache;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

final class NoopProgressCallback extends Lambda implements Function3 {
    public static final NoopProgressCallback INSTANCE;

    public final void onProgress(long progress, long total, boolean done) {
    }

    NoopProgressCallback() {
        super(3);
    }

    @Override
    public Object invoke(Object progress, Object total, Object done) {
        onProgress(((Number) progress).longValue(), ((Number) total).longValue(), (Boolean) done);
        return Unit.INSTANCE;
    }

    static {
        NoopProgressCallback instance = new NoopProgressCallback();
        INSTANCE = instance;
    }
}
