// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.util.ResourceUtil
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class ResourceUtil {
    private ResourceUtil() {
    }

    /**
     * The drawable, tinted with the colour state list (for pressed, disabled ... states).
     */
    public static Drawable tintList(Context context, int drawableRes, int tintListRes) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        ColorStateList tint = ContextCompat.getColorStateList(context, tintListRes);
        DrawableCompat.setTintList(drawable, tint);
        return drawable;
    }
}
