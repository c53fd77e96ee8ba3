/*
 * Switches status-bar icons and text between dark and light, picking a method from RomUtil's ROM
 * type code. Code 1 sets a MIUI window flag through reflection, 2 delegates to
 * StatusBarColorUtils4Flyme, and 3 toggles the platform light-status-bar flag on the decor view.
 * Any other code leaves the status bar unchanged.
 */
package com.syrorio.raz.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Method;

public class LightStatusBarUtil {

    /**
     * 当 lightStatusBar 为 true，让状态栏图标和文字都变成黑色。为 false，则是白色。
     */
    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        switch (RomUtil.getLightStatausBarAvailableRomType()) {
            case 1: setMIUILightStatusBar(activity, lightStatusBar); break; // MIUI
            case 2: setFlymeLightStatusBar(activity, lightStatusBar); break; // Flyme
            case 3: setAndroidNativeLightStatusBar(activity, lightStatusBar); break; // 原生 Android
            default: break;
        }
    }

    /**
     * 小米 MIUI 设置状态栏图标为深色
     * @param lightStatusBar 是否使用深色图标和文字
     */
    private static boolean setMIUILightStatusBar(Activity activity, boolean lightStatusBar) {
        // Reads EXTRA_FLAG_STATUS_BAR_DARK_MODE by reflection and calls setExtraFlags(value, mask)
        // on the window, so the flag is set for dark icons or cleared with 0. Any reflection
        // failure is printed and returns false.
        boolean result = false;
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(activity.getWindow(), lightStatusBar ? darkModeFlag : 0, darkModeFlag);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 原生 Android 设置状态栏的深色图标
     *
     * @param darkIcon 是否需要黑色的图标
     */
    private static void setAndroidNativeLightStatusBar(Activity activity, boolean darkIcon) {
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        // Only SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added or removed; every other visibility bit
        // already on the decor view is kept.
        decorView.setSystemUiVisibility(darkIcon ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    private static boolean setFlymeLightStatusBar(Activity activity, boolean dark) {
        boolean result = true;
        // A null activity is skipped without calling the Flyme helper.
        if (activity != null) {
            StatusBarColorUtils4Flyme.setStatusBarDarkIcon(activity, dark);
        }
        return result;
    }

}
