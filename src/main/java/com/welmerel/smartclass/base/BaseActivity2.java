/*
 * Base activity for MVP screens. It gives MvpActivity a fixed interceptor list holding one
 * PassThroughInterceptor, and its pause and resume overrides add nothing beyond calling the
 * parent.
 */
package com.welmerel.smartclass.base;

import com.welmerel.mvp.ActivityInterceptor;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.MvpActivity;
import com.welmerel.smartclass.ui.intercept.PassThroughInterceptor;

public abstract class BaseActivity2<V extends BasePresenter<? extends BaseView<? extends V>>> extends MvpActivity<V> {

    private boolean paused;

    /**
     * Built once per activity, so every getInterceptors call returns this same array.
     */
    private final ActivityInterceptor[] plugins = {
            new PassThroughInterceptor() ,
    };

    @Override
    protected ActivityInterceptor[] getInterceptors() {
        return plugins;
    }

    @Override
    protected void onPause() {
        super.onPause();
        boolean paused = this.paused;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean paused = this.paused;
    }

}
