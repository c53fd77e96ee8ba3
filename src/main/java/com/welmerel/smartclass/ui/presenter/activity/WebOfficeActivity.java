/*
 * Reads the document's address and kind from the extras or the saved state before the view exists.
 * After setup, the delegate configures its web view and turns fullscreen on. The delegate gets the
 * address through getUrl, and the detail button hands the address and kind to downloadAndOpen.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.TextContract;
import com.welmerel.smartclass.ui.delegate.OfficeWebPage;
import com.welmerel.smartclass.util.ViewUtilsKt;

/**
 * Shows a slide or sheet document (arg_url; arg_kind 2024 or 2028) fullscreen in the web office
 * viewer; the detail button downloads it and opens it with an outside app.
 */
public final class WebOfficeActivity extends BaseActivity2<TextContract.Presenter> implements TextContract.View2 {
    private String url = "";
    private int kind;

    @Override
    public TextContract.Presenter createDelegate() {
        return new OfficeWebPage();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        this.url = getExtra(savedInstanceState, "arg_url", "");
        // A missing kind is treated as 2024.
        this.kind = getExtra(savedInstanceState, "arg_kind", 2024);
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // The web view is set up before fullscreen is turned on.
        getDelegate().setupWebView();
        getDelegate().setFullscreen(true);
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void onDetailClick() {
        // Passes the kind so that downloadAndOpen can pick how to open the file.
        ViewUtilsKt.downloadAndOpen(this, url, kind, true, "正在打开文档");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onBeforeViewSetup reads, so a recreated activity reopens
        // the same document.
        outState.putString("arg_url", url);
        outState.putInt("arg_kind", kind);
    }
}
