/*
 * Chooses once how scroll changes of list and scroll views are reported on the running platform
 * version, and hands the same instance to every caller of get.
 */
package com.pelmetor.widget;

import android.os.Build;
import android.view.View;

public abstract class ScrollChangeProxy {

    private static ScrollChangeProxy sInstance;

    public static ScrollChangeProxy get() {
        if (null != ScrollChangeProxy.sInstance) {
            return ScrollChangeProxy.sInstance;
        }
        // SDK level 16 and below gets the ListView-listener variant; later levels use view tree
        // observer callbacks.
        ScrollChangeProxy.sInstance = (Build.VERSION.SDK_INT <= 16 ?
            new ScrollChangeProxyBefore_JELLY_BEAN() : new ScrollChangeProxyAfter_JELLY_BEAN());
        return ScrollChangeProxy.sInstance;
    }

    public abstract void setOnScrollChangeListener(View view, OnScrollChangedListener listener);

    /**
     * Carries no arguments; receivers read the scroll offset from the view themselves.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged();
    }
}
