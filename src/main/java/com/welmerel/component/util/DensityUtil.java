package com.welmerel.component.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Converts sizes from dp to pixels and reads colours for a context.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5, which rounds
        // to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
