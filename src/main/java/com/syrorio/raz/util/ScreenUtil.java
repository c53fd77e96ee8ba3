/*
 * Caches display metrics in static fields and converts between px, dp and sp with them. A static
 * initializer fills the fields from the application context when the class is first loaded, and
 * init or GetInfo can refresh them later; only GetInfo also sets largerSide and the bar heights,
 * which stay 0 until it runs. The conversion and dialog-width methods read these fields, so their
 * results depend on which refresh ran last.
 */
package com.syrorio.raz.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.syrorio.raz.SnowlandInitializer;

import java.lang.reflect.Field;

/**
 * 屏幕相关参数
 *
 */
public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static int smallerSide;
    public static int largerSide;

    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;
    public static int dialogWidth;
    public static int statusBarHeight;
    public static int navBarHeight;

    private static double dialogWidthRatio = 0.85;

    static {
        // Runs on first use of the class, so SnowlandInitializer must already hold the
        // application; if it returns null, init leaves every field at 0.
        init(SnowlandInitializer.getInstance().getApplication());
    }

    public static void init(Context context){
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        smallerSide = screenWidth > screenHeight ? screenHeight : screenWidth;

        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;
        Log.d("Demo.ScreenUtil", "screenWidth=" + screenWidth + " screenHeight=" + screenHeight
                + " density=" + density);
    }

    public static void GetInfo(Context context){
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();

        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        smallerSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        largerSide  = screenWidth < screenHeight ? screenHeight : screenWidth;

        density = dm.density;
        scaledDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;
        statusBarHeight = getStatusBarHeight(context);
        navBarHeight = getNavBarHeight(context);
        Log.d("Demo.ScreenUtil", "screenWidth=" + screenWidth + " screenHeight=" + screenHeight
        + " density=" + density);
    }

    public static int getDialogWidth(){
        // Stores and returns 85% of the shorter side, e.g. 1080 px gives 918.
        dialogWidth = (int) (smallerSide * dialogWidthRatio);
        return dialogWidth;
    }

    /**
     * px转dp
     * @param pxValue
     * @return
     */
    public static int px2dip(float pxValue) {
        // Adding 0.5 before truncation rounds to nearest for positive values, e.g. 301 px at
        // density 3 gives 100.33 + 0.5, truncated to 100.
        return (int) (pxValue / density + 0.5f);

    }

    /**
     * dip转px
     * @param dipValue
     * @return
     */
    public static int dip2px(float dipValue) {
        return (int) (dipValue * density + 0.5f);
    }

    public static  int sp2px(float spValue) {
        // Uses scaledDensity, which includes the user's font-size setting, so sp results can
        // differ from dip2px.
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int getNavBarHeight(Context context) {
        int result = 0;
        Resources  resources = context.getResources();
        // Looks up the framework's own dimension by name; 0 is returned when the resource is
        // absent.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 获取状态栏的高度px
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Context activity) {
        int height = 0;
        try {
            // Reads the id from the framework's internal resource class by reflection; any failure
            // is logged and leaves the height at 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int id = Integer.parseInt(field.get(obj).toString());
            height = activity.getResources().getDimensionPixelSize(id);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return height;
    }

    /**
     * 设置View的尺寸
     *
     * @param view
     * @param w
     * @param h
     */
    public static void setViewSize(View view, int w, int h) {
        // Edits the view's current LayoutParams in place, so the view must already have params,
        // such as after being added to a parent.
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        vl.width = w;
        vl.height = h;
    }

    /**
     * 设置View的宽度
     *
     * @param view
     * @param w
     */
    public static void setViewWidth(View view, int w) {
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        vl.width = w;
    }

    /**
     * 设置View的高度
     *
     * @param view
     * @param h
     */
    public static void setViewHeight(View view, int h) {
        ViewGroup.LayoutParams vl = view.getLayoutParams();
        vl.height = h;
    }
}
