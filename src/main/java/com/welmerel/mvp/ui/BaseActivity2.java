/*
 * Base activity for MVP screens that supplies no interceptors and, on every touch, may hide the
 * soft keyboard before handing the event to the normal activity dispatch.
 */
package com.welmerel.mvp.ui;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.util.ViewUtils;
import com.welmerel.mvp.ActivityInterceptor;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.MvpActivity;

public abstract class BaseActivity2<V extends BasePresenter<? extends BaseView<? extends V>>> extends MvpActivity<V> {
    /**
     * Zero-length array returned on every getInterceptors call, so the parent class gets no
     * interceptors to run.
     */
    private final ActivityInterceptor[] plugins = new ActivityInterceptor[0];

    @Override
    protected ActivityInterceptor[] getInterceptors() {
        return this.plugins;
    }

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        // Hide the keyboard when the touch lands outside the focused view
        View currentFocus = getCurrentFocus();
        // With no focused view the outside test is skipped and nothing is hidden.
        if (currentFocus != null && ViewUtils.isTouchOutside(currentFocus, ev)) {
            View currentFocus2 = getCurrentFocus();
            if (currentFocus2 != null) {
                ViewUtils.hideKeyboard(currentFocus2);
            }
        }
        // Dispatch always continues, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev);
    }
}
