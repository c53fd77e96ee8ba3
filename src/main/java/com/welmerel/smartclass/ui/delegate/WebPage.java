/*
 * Wraps one WebView that initialize sets up once and the host then drives: loadUrl shows a page,
 * handleBackPress walks its history, and onDestroy releases it, after which the view must not be
 * used again.
 */
package com.welmerel.smartclass.ui.delegate;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.WebContract;

/**
 * A toolbar over a WebView; links open in the same view and back steps through its history.
 */
public final class WebPage extends DialogBaseView<WebContract.View> implements WebContract.Presenter {
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public void initialize() {
        webView = (WebView) findView(R.id.web_view);
        // Pages that depend on scripts would not run without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Redirects are left for the WebView to follow by itself; any other navigation is
                // loaded explicitly into this view, and returning true marks it as handled.
                if (request.isRedirect()) {
                    return false;
                }
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public boolean handleBackPress() {
        // With no history left this returns false, so the host handles back itself.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }
}
