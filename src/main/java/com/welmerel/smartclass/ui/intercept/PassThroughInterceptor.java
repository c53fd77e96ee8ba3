/*
 * Implements the activity interceptor so that no activity is intercepted: intercept rejects a null
 * activity and otherwise always answers false.
 */
package com.welmerel.smartclass.ui.intercept;

import android.app.Activity;

import com.welmerel.mvp.ActivityInterceptor;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

/**
 * 不拦截 Activity
 */

@Metadata
public final class PassThroughInterceptor implements ActivityInterceptor {
    @Override
    public boolean intercept(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        return false;
    }
}
