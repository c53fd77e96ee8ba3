/*
 * Provides the fixed log text for a failed disk cache flush as a no-argument Kotlin function.
 * DocumentCache.flush hands its shared INSTANCE to Logger2.debug$default.
 */
package com.welmerel.component.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FlushErrorMessage extends Lambda implements Function0 {
    public static final FlushErrorMessage INSTANCE;

    FlushErrorMessage() {
        super(0);
    }

    public final String getMessage() {
        return "DiskCache flush occur error";
    }

    @Override
    public Object invoke() {
        return getMessage();
    }

    static {
        FlushErrorMessage instance = new FlushErrorMessage();
        INSTANCE = instance;
    }
}
