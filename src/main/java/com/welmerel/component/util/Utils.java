package com.welmerel.component.util;

import java.util.List;

/**
 * List and debug-text helpers for the paging adapters.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * count must be 0 to size, else subList throws.
     */
    public static void removeFirst(List<?> list, int count) {
        list.subList(0, count).clear();
    }

    /**
     * Five items, count 2: indices 3 and 4 go.
     */
    public static void removeLast(List<?> list, int count) {
        list.subList(list.size() - count, list.size()).clear();
    }

    /**
     * The object's text for a log line.
     */
    public static String describe(Object value) {
        return String.valueOf(value);
    }
}
