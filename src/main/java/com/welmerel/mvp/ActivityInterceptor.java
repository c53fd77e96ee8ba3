/*
 * Veto check on an activity; BaseActivity finishes it when true.
 */
package com.welmerel.mvp;

import android.app.Activity;

public interface ActivityInterceptor {
   boolean intercept(Activity activity);
}
