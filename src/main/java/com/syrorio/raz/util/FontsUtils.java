/*
 * Maps an age code to a typeface loaded from the application's bundled font assets. Codes 1, 4, 6,
 * 7, 8 and 9 each select one font file, and any other value returns null. Each call creates a new
 * Typeface, and nothing is cached.
 */
package com.syrorio.raz.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.syrorio.raz.SnowlandInitializer;

public class FontsUtils {
    /**
     * Assets are read from the application held by the initializer singleton, so that application
     * must be available before this is called.
     */
    public static Typeface setFontsChild(int age) {
        AssetManager assets;
        Typeface mTypeface = null;
        if (age == 1) {
            // 设置字体
            assets = SnowlandInitializer.getInstance().getApplication().getAssets();
            mTypeface = Typeface.createFromAsset(assets, "fonts/DINNextRoundedLTPro-Medium.ttf");//根据路径得到Typeface
        } else if (age == 4) {
            assets = SnowlandInitializer.getInstance().getApplication().getAssets();
            mTypeface = Typeface.createFromAsset(assets, "fonts/Kreon-Bold.ttf");//根据路径得到Typeface
        } else if (age == 6) {
            assets = SnowlandInitializer.getInstance().getApplication().getAssets();
            mTypeface = Typeface.createFromAsset(assets, "fonts/GothamRnd-Medium.otf");//根据路径得到Typeface
        } else if (age == 7) {
            assets = SnowlandInitializer.getInstance().getApplication().getAssets();
            mTypeface = Typeface.createFromAsset(assets, "fonts/Futura-Round-Medium.otf");//根据路径得到Typeface
        } else if (age == 8) {
            assets = SnowlandInitializer.getInstance().getApplication().getAssets();
            mTypeface = Typeface.createFromAsset(assets, "fonts/BebasNeue.otf");//根据路径得到Typeface
        } else if (age == 9) {
            assets = SnowlandInitializer.getInstance().getApplication().getAssets();
            mTypeface = Typeface.createFromAsset(assets, "fonts/Roboto-Regular.ttf");//根据路径得到Typeface
        }
        return  mTypeface;
    }
}
