package com.syrorio.raz.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.TypedValue;

import com.syrorio.raz.SnowlandInitializer;

/**
 * Device id and unit conversions.
 */
public class DeviceUtil {

    /**
     * The id sent as device_id and uuid: the device's Android id, or "" before the module has its
     * application.
     */
    public static String getIME() {
        Context context = SnowlandInitializer.getInstance().getApplication();
        // Before the application is set this returns "" instead of failing. A device without an id
        // also gives "".
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // which gives 5 px. This uses the system's display metrics.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Unlike dip2px, this uses the given resources and returns an unrounded float.
     */
    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public static int sp2px(float sp) {
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
