package com.syrorio.raz.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells which way this system supports dark status bar icons.
 */
public class RomUtil {
    public static final int MIUI = 1;
    public static final int FLYME = 2;
    public static final int ANDROID_NATIVE = 3;
    public static final int NA = 4;

    /**
     * MIUI (1), Flyme (2), Android 6.0 and later (3), or none (4).
     */
    public static int getLightStatausBarAvailableRomType() {
        // The order matters: MIUI and Flyme use their own way even on Android 6.0 and later.
        if (!TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))) {
            return MIUI;
        }
        // Flyme is recognised by the display id, matched regardless of case.
        if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return FLYME;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ANDROID_NATIVE;
        }
        return NA;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is hidden from apps, so it is read by reflection. Any failure
            // counts as the property being absent.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
