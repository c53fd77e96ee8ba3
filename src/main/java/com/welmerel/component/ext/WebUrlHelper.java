package com.welmerel.component.ext;

import android.webkit.CookieManager;

import com.welmerel.component.ComponentLocator;
import com.welmerel.component.ServerInterceptor;

/**
 * Addresses of the documents that are shown in a WebView or downloaded for the PDF viewer.
 */
public final class WebUrlHelper {

    private WebUrlHelper() {
    }

    /**
     * Lets the WebViews keep the cookies the document pages set.
     */
    public static void setupWebEnvironment() {
        // A process-wide setting that covers every WebView.
        CookieManager.getInstance().setAcceptCookie(true);
    }

    /**
     * The address a WebView loads for the document: a fixed host goes to the configured server.
     */
    public static String resolveUrl(String url) {
        return ServerInterceptor.rewrite(ComponentLocator.getComponent().getBridge().getContext(), url);
    }

    /**
     * The PDF copy of a Word document, which the server keeps beside it under the same name with
     * the extension ".pdf".
     */
    public static String convertUrl(String url) {
        int query = url.indexOf('?');
        // The query is kept after the new extension.
        String path = query < 0 ? url : url.substring(0, query);
        String rest = query < 0 ? "" : url.substring(query);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        // Only a dot in the last path segment counts: "a.b/c?x=1" gives "a.b/c.pdf?x=1", and
        // "d/r.docx" gives "d/r.pdf".
        String base = dot > slash ? path.substring(0, dot) : path;
        return base + ".pdf" + rest;
    }
}
