package com.welmerel.component.util;

import android.content.Context;
import android.webkit.WebView;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.ServerInterceptor;

import okhttp3.HttpUrl;

/**
 * Office documents (slides, sheets) are shown in a WebView through the viewer page of the
 * configured server; the document's own address is passed to it as src.
 */
public final class OfficeViewer {
    private OfficeViewer() {
    }

    /**
     * Called before a viewer WebView is built: in a debug build its pages can be inspected.
     */
    public static void prepare() {
        // Tied to DebugFlags, which starts enabled. This is a process-wide setting for all
        // WebViews.
        WebView.setWebContentsDebuggingEnabled(DebugFlags.INSTANCE.getEnabled());
    }

    /**
     * The viewer page for the document at url (GET office/view?src=url on the configured server).
     * A document on one of the app's fixed hosts is first moved to that server.
     */
    public static String viewerUrl(String url) {
        Context context = ComponentLocator.getComponent().getBridge().getContext();
        return HttpUrl.get(ServerInterceptor.serverUrl(context)).newBuilder()
                .addPathSegments("office/view")
                .addQueryParameter("src", ServerInterceptor.rewrite(context, url))
                .build()
                .toString();
    }
}
