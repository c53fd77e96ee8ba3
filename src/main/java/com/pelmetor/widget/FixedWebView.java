/*
 * A WebView whose scroll checks are fixed to true, so any caller that asks before taking a gesture
 * sees it as scrollable at every content position.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public final class FixedWebView extends WebView {

    public FixedWebView(Context context) {
        this(context, null);
    }

    public FixedWebView(Context context, AttributeSet attrs) {
        // Uses the theme's webViewStyle attribute as the default style.
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    // Always reports that it can scroll, in either direction
    @Override
    public boolean canScrollHorizontally(int direction) {
        return true;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The direction sign is ignored, so both up and down report true.
        return true;
    }
}
