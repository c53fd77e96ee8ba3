/*
 * Keeps one fixed array of the five converter adapter singletons and returns that same array to
 * every caller, not a copy.
 */
package com.welmerel.smartclass.component;

public final class AdapterRegistry {
    private static final Object[] ADAPTERS = {
            AnswerImageConvertAdapter.INSTANCE,
            CardCovertAdapter.INSTANCE,
            MessageBodyConvertAdapter.INSTANCE,
            LiveCourseConvertAdapter.INSTANCE,
            IpAddressConvertAdapter.INSTANCE
    };

    public static final Object[] getAdapters() {
        return ADAPTERS;
    }
}
