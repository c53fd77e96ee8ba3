package com.syrorio.raz.util;

import java.util.List;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Joins the items with the separator; a null item becomes "", e.g. ["90", null, "80"] with ","
     * gives "90,,80".
     */
    public static String getString(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        // A null list gives "", the same as an empty list.
        if (items == null) {
            return "";
        }
        for (int i = 0; i < items.size(); i++) {
            // The separator goes before every item but the first, so n items always give n-1
            // separators.
            if (i > 0) {
                builder.append(separator);
            }
            if (items.get(i) != null) {
                builder.append(items.get(i));
            }
        }
        return builder.toString();
    }
}
