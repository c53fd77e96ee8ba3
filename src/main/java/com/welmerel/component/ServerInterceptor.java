package com.welmerel.component;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends every request for one of the hosts written into the app's code (the pay host, the LAN
 * schedule host, the IP lookup, the media, planning, storage and reading hosts) to the configured
 * server instead: scheme, host and port are replaced, path and query are kept.
 */
public final class ServerInterceptor implements Interceptor {
    /**
     * Matched exactly against HttpUrl.host(), which is lower-case; a subdomain of a listed host
     * does not match.
     */
    private static final Set<String> FIXED_HOSTS = new HashSet<>(Arrays.asList(
            "api.service.example", "192.168.1.2", "ip.taobao.com", "media.example",
            "planning.example", "storage.example", "reading.example", "reading-test.example"));

    private final HttpUrl server;

    public ServerInterceptor(HttpUrl server) {
        this.server = server;
    }

    public ServerInterceptor(Context context) {
        this(HttpUrl.get(serverUrl(context)));
    }

    /**
     * For a client made where no context is at hand: the server is looked up on the app's context
     * when a request goes out.
     */
    public ServerInterceptor() {
        // A null server means the server is looked up again for every request in intercept.
        this.server = null;
    }

    /**
     * The server the app talks to: the system property smartclass.server, else the string
     * resource server_base_url.
     */
    public static String serverUrl(Context context) {
        String url = System.getProperty("smartclass.server");
        // An empty property counts as unset.
        return url != null && !url.isEmpty() ? url : context.getString(R.string.server_base_url);
    }

    /**
     * The same rewrite for an address that is loaded without OkHttp (a WebView page): an address
     * on one of the fixed hosts is moved to the configured server, any other is returned as it is.
     */
    public static String rewrite(Context context, String url) {
        HttpUrl parsed = url != null ? HttpUrl.parse(url) : null;
        // A null or unparsable address is returned unchanged.
        if (parsed == null || !FIXED_HOSTS.contains(parsed.host())) {
            return url;
        }
        return moveTo(parsed, HttpUrl.get(serverUrl(context))).toString();
    }

    private static HttpUrl moveTo(HttpUrl url, HttpUrl server) {
        return url.newBuilder()
                .scheme(server.scheme())
                .host(server.host())
                .port(server.port())
                .build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        if (FIXED_HOSTS.contains(url.host())) {
            // Looked up per request, so a changed property applies to the next request. A
            // malformed server address makes HttpUrl.get throw.
            HttpUrl server = this.server != null ? this.server
                    : HttpUrl.get(serverUrl(ComponentLocator.getComponent().getBridge().getContext()));
            request = request.newBuilder().url(moveTo(url, server)).build();
        }
        return chain.proceed(request);
    }
}
