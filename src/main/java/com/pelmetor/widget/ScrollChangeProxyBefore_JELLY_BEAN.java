/*
 * Reports scroll changes on platform version 16 and below. A ListView's scroll listener is wrapped
 * so that both the existing listener and the new callback run, while a ScrollView uses the view
 * tree observer.
 */
package com.pelmetor.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.lang.reflect.Field;

public class ScrollChangeProxyBefore_JELLY_BEAN extends ScrollChangeProxy {
    @Override
    public void setOnScrollChangeListener(View view, final OnScrollChangedListener listener) {
        if (view instanceof ListView) {
            AbsListView.OnScrollListener delegate = null;
            ListView ls = (ListView) view;
            try {
                // Reads AbsListView's private listener field so that the listener already set is
                // kept when the wrapper replaces it; on any reflection failure the delegate stays
                // null and only the callback runs.
                Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
                field.setAccessible(true);
                delegate = (AbsListView.OnScrollListener) field.get(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ls.setOnScrollListener(new DelegateScrollListener(delegate, listener));
        } else if (view instanceof ScrollView) {
            view.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    listener.onScrollChanged();
                }
            });
        }
    }

    /**
     * Installed as the list's scroll listener in place of the earlier one, which it forwards to
     * when present.
     */
    private class DelegateScrollListener implements AbsListView.OnScrollListener {
        OnScrollChangedListener scrollChangedListener;
        AbsListView.OnScrollListener delegate;

        public DelegateScrollListener(AbsListView.OnScrollListener delegate, OnScrollChangedListener scrollChangedListener) {
            this.delegate = delegate;
            this.scrollChangedListener = scrollChangedListener;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only forwards: state changes alone do not trigger the callback.
            if (null != this.delegate) {
                this.delegate.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The callback runs before the earlier listener on every onScroll.
            if (null != this.scrollChangedListener) {
                this.scrollChangedListener.onScrollChanged();
            }
            if (null != this.delegate) {
                this.delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }
}
