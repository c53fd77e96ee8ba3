/*
 * Reads and sets screen brightness on the 0–255 scale of the system setting, converting to and
 * from the 0.0–1.0 fraction held in a window's layout params. A negative window value means the
 * window has no override, so reading falls back to the system setting. The window methods act only
 * when given an Activity context, and silently do nothing or return -1 for any other context.
 */
package com.pelmetor.wplayer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class BrightnessHelper {
    public final static String TAG = "f";

    /**
     * 获取屏幕亮度
     *
     * @return 0 ~ 255
     */
    public static int getSystemBrightness(Context context) {
        // Stays 0 if the setting lookup throws, so callers can see 0 even though successful reads
        // are clamped into 1..255.
        int screenBrightness = 0;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            screenBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
            if (screenBrightness >= 255) {
                screenBrightness = 255;
            } else if (screenBrightness <= 1) {
                screenBrightness = 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }


    /**
     * 设置亮度大小
     *
     * @param activity   页面 Activity
     * @param brightness 亮度 0 ~ 255
     */
    public static void setWindowBrightness(final Context activity, int brightness) {
        // Clamped first, so e.g. 300 becomes 255 and 0 or any negative value becomes 1.
        if (brightness >= 255) {
            brightness = 255;
        } else if (brightness <= 1) {
            brightness = 1;
        }
        // Only an Activity has a window; any other context returns without change.
        if (activity == null || !(activity instanceof Activity)) return;
        Window window = ((Activity) activity).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float brightnessFloat;
        if (brightness == -1) {
            brightnessFloat = -1;
        } else {
            // E.g. 128 gives 128 / 255 ≈ 0.502.
            brightnessFloat = (brightness <= 0 ? 1 : brightness) / 255.0f;
        }
        params.screenBrightness = brightnessFloat;
        if (PlayerDebug.debug) {
            Log.v("WePlayerView", "set brightness: " + params.screenBrightness);
        }
        // The edited params take effect only once they are written back to the window.
        window.setAttributes(params);
    }


    /**
     * 获取窗口亮度大小
     *
     * @param activity Activity 或 Context
     * @return 0 ~ 255
     */
    public static int getWindowBrightness(Context activity) {
        // Returned unchanged for a null or non-Activity context.
        int brightness = -1;
        if (activity == null || !(activity instanceof Activity)) return brightness;
        Window window = ((Activity) activity).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        float screenBrightness = params.screenBrightness;
        // A negative window value means no override is set, so the system setting is reported
        // instead.
        if (screenBrightness < 0) {
            brightness = getSystemBrightness(activity);
        } else {
            // E.g. 0.5 * 255 = 127.5 rounds to 128.
            brightness = Math.round(screenBrightness * 255f);
        }
        return brightness;
    }
}
