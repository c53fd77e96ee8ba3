/*
 * Static helpers that turn attribute strings into floats, pixel sizes, colors, drawables and
 * booleans, falling back to a default, zero or null for unparseable values, plus character tests.
 * Resource names such as R.color.x are resolved by reflection on the generated R classes in
 * resolveResourceId, which resolveColor and resolveDrawable call after a '#' color literal fails.
 * The CJK and punctuation tests feed the spacing rules in TextFormatter.
 */
package com.pelmetor.richtext.mess;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.lang.reflect.Field;

public class ValueParser {

    /**
     * Returns defaultValue for null, empty or unparseable text.
     */
    public static float parseFloat(String value, float defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Float.valueOf(value);
        }
        catch (Throwable tr) {
            return defaultValue;
        }
    }

    /**
     * Values with no unit suffix are read as dp here.
     */
    public static float toPixels(String value, Context context) {
        return toPixels(value, context, TypedValue.COMPLEX_UNIT_DIP);
    }

    public static float toPixels(String value, Context context, int defaultUnit) {
        return toPixels(value, context.getResources().getDisplayMetrics(), defaultUnit);
    }

    /**
     * Reads an optional sp, dp or px suffix, matched case-sensitively after trimming, and converts
     * with metrics; e.g. '12dp' at density 2 gives 24, '7px' gives 7, and '12' uses defaultUnit.
     * Null or empty text gives 0.
     */
    public static float toPixels(String value, DisplayMetrics metrics, int defaultUnit) {
        int unit = defaultUnit;

        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        value = value.trim();

        if (value.endsWith("sp")) {
            value = value.substring(0, value.length() - 2);
            unit = TypedValue.COMPLEX_UNIT_SP;
        }
        else if (value.endsWith("dp")) {
            value = value.substring(0, value.length() - 2);
            unit = TypedValue.COMPLEX_UNIT_DIP;
        }
        else if (value.endsWith("px")) {
            value = value.substring(0, value.length() - 2);
            // -1 is a local flag for raw pixels, which skip applyDimension.
            unit = -1;
        }

        float dimension = 0;

        // An unparseable number leaves dimension at 0, so the result is 0 in any unit.
        try {
            dimension = Float.valueOf(value);
        }
        catch (Throwable tr) {
            // Ignore.
        }

        if (unit == -1) {
            return dimension;
        }

        return TypedValue.applyDimension(unit, dimension, metrics);
    }

    /**
     * Tries a '#' color literal first, then a resource name through resolveResourceId, then the
     * name as a numeric resource id; returns 0 when nothing resolves.
     */
    public static int resolveColor(Context context, String name) {
        if (name.startsWith("#")) {
            try {
                return Color.parseColor(name);
            }
            catch (Throwable tr) {
                // Ignore.
            }
        }

        int id = resolveResourceId(context, name);
        if (id == 0) {
            try {
                id = Integer.valueOf(name);
            }
            catch (Throwable tr) {
                // id is still 0 at this point, so an unknown name yields 0.
                return id;
            }
        }

        try {
            return context.getResources().getColor(id);
        }
        catch (Throwable tr) {
            return 0;
        }
    }

    /**
     * Matches by reference (==), not equals, and returns -1 when the object is absent.
     */
    public static int indexOfIdentity(Object[] array, Object o) {
        for (int i = 0; i < array.length; i++) {
            if (o == array[i]) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isLineBreak(char c) {
        return (c == '\n' || c == '\r');
    }

    public static boolean isTransparent(int color) {
        return Color.alpha(color) == 0;
    }

    /**
     * These block constants need API 19, which is why isCjkChar checks the SDK level first.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private static boolean isCjkExtensionBlock(Character.UnicodeBlock block) {
        return block == Character.UnicodeBlock.CJK_STROKES ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_C ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_D;
    }

    /**
     * General punctuation and halfwidth/fullwidth forms also count as CJK, so an em dash, for
     * instance, is CJK to isCjkChar.
     */
    private static boolean isCjkBlock(Character.UnicodeBlock block) {
        return block == Character.UnicodeBlock.CJK_COMPATIBILITY ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT ||
                block == Character.UnicodeBlock.CJK_RADICALS_SUPPLEMENT ||
                block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A ||
                block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B ||
                block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS ||
                block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS ||
                block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Boolean.valueOf yields true only for 'true' in any letter case and does not throw, so
     * defaultValue applies only to null or empty text.
     */
    public static boolean parseBoolean(String val, boolean defaultValue) {
        if (TextUtils.isEmpty(val)) {
            return defaultValue;
        }
        try {
            return Boolean.valueOf(val);
        }
        catch (Throwable tr) {
            return defaultValue;
        }
    }

    /**
     * Uses the same lookup order as resolveColor but returns null instead of 0 when nothing
     * resolves; a resource that does not load as a drawable is tried as a color and wrapped in a
     * ColorDrawable.
     */
    public static Drawable resolveDrawable(Context context, String name) {
        if (name.startsWith("#")) {
            try {
                int color = Color.parseColor(name);
                return new ColorDrawable(color);
            }
            catch (Throwable tr) {
                // Ignore.
            }
        }

        int id = resolveResourceId(context, name);
        if (id == 0) {
            try {
                id = Integer.valueOf(name);
            }
            catch (Throwable tr) {
                return null;
            }
        }

        Drawable d = null;
        try {
            d = context.getResources().getDrawable(id);
        }
        catch (Throwable tr) {
            // Ignore.
        }

        if (d != null) {
            return d;
        }

        d = null;
        try {
            int color = context.getResources().getColor(id);
            d = new ColorDrawable(color);
        }
        catch (Throwable tr) {
            // Ignore.
        }

        return d;
    }

    public static boolean isPunctuation(char c) {
        // Covers every printable ASCII character other than letters, digits and space.
        boolean digit = (c >= '!' && c <= '/') || (c >= ':' && c <= '@')
                || (c >= '[' && c <= '`') || (c >= '{' && c <= '~');
        if (digit) {
            return true;
        }
        // These two blocks include fullwidth letters and digits as well.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return (block == Character.UnicodeBlock.GENERAL_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS);
    }

    /**
     * Maps a dotted name to a static int field of an R inner class: 'R.color.accent' becomes field
     * accent of the app package's R$color, while a qualified name like 'android.R.color.white' has
     * '.R.' rewritten to '.R$', giving android.R$color. Names without a dot, or any reflection
     * failure, give 0.
     */
    public static int resolveResourceId(Context context, String name) {
        int id = 0;
        String packageName = context.getPackageName();
        int i = name.lastIndexOf(".");
        if (i >= 0) {
            String resourceName = name.substring(i + 1);
            String path = null;
            if (name.startsWith("R")) {
                path = packageName + ".R$" + name.substring(2, i);
            }
            else {
                path = name.substring(0, i).replace(".R.", ".R$");
            }

            try {
                Field field = Class.forName(path).getField(resourceName);
                id = field.getInt(null);
            }
            catch (Exception e) {
                // Ignore.
            }
        }
        return id;
    }

    /**
     * Below API 19 the stroke and extension C and D blocks are not checked.
     */
    public static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return isCjkBlock(block) || isCjkExtensionBlock(block);
        }
        else {
            return isCjkBlock(block);
        }
    }
}
