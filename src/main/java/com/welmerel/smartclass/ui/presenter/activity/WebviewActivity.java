/*
 * Opens a web page. Companion.start puts the address under arg_url and launches the activity.
 * onBeforeViewSetup reads it back, and onAfterViewSetup passes it through
 * ServerInterceptor.rewrite before the delegate loads it. onSaveInstanceState keeps the address
 * for a recreated activity.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Context;
import android.os.Bundle;

import com.welmerel.component.ServerInterceptor;
import com.welmerel.component.util.ActivityLauncher;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.WebContract;
import com.welmerel.smartclass.ui.delegate.WebPage;

import kotlin.Pair;

/**
 * Shows the web page at arg_url. An address on one of the app's fixed hosts is moved to the
 * configured server before it is loaded.
 */
public final class WebviewActivity extends BaseActivity2<WebContract.Presenter> implements WebContract.View {
    /**
     * Gives Java callers the same WebviewActivity.Companion.start(...) call shape as a Kotlin
     * companion object.
     */
    public static final Companion Companion = new Companion();
    private String url = "";

    public static final class Companion {
        private Companion() {
        }

        public final void start(Context context, String url) {
            // Uses the same key that onBeforeViewSetup reads.
            ActivityLauncher.start(context, WebviewActivity.class, new Pair<String, Object>("arg_url", url));
        }
    }

    @Override
    public WebContract.Presenter createDelegate() {
        return new WebPage();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        // Empty when the extra is absent.
        this.url = getExtra(savedInstanceState, "arg_url", "");
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // Only the loaded address is rewritten. The field keeps the address as passed, so the
        // saved state holds it unchanged and the rewrite runs again after a restore.
        getDelegate().loadUrl(ServerInterceptor.rewrite(this, url));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("arg_url", url);
    }
}
