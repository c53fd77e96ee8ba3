/*
 * Reports scroll changes through the view tree observer on platform versions above 16.
 */
package com.pelmetor.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;
import android.widget.ScrollView;

public class ScrollChangeProxyAfter_JELLY_BEAN extends ScrollChangeProxy {
    @Override
    public void setOnScrollChangeListener(View view, final OnScrollChangedListener listener) {
        // Tree observer callbacks fire for scrolls anywhere in the view's tree, not only in this
        // view; views of other types are ignored.
        if (view instanceof ListView || view instanceof ScrollView) {
            view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    listener.onScrollChanged();
                }
            });
        }
    }
}
