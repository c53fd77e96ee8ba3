/*
 * Reports whether a permission is granted; below API 23 it returns true without checking.
 */
package com.e.util;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

public class PermissionUtil {
    public static boolean hasPermission(Context activity, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // A result of -1 is PackageManager.PERMISSION_DENIED; any other result counts as
            // granted.
            if (ActivityCompat.checkSelfPermission(activity, permission) == -1) {
                return false;
            }
        }
        return true;
    }
}
