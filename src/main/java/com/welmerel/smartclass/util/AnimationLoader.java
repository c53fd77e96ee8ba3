package com.welmerel.smartclass.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Drawables by resource id (including animation-list drawables, which come back as an
 * AnimationDrawable) and the screen facts the views size themselves by.
 */
public final class AnimationLoader {
    private AnimationLoader() {
    }

    public static Drawable load(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * True on a large or extra-large screen (a pad of 7 inches or more).
     */
    public static boolean isLargeScreen() {
        // Only the size bits of screenLayout are compared. Large and extra-large both pass. The
        // system configuration is used, not a context's.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
