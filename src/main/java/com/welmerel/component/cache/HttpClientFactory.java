/*
 * Builds the OkHttp client for document downloads, with a ServerInterceptor added. DocumentCache
 * passes INSTANCE to Kotlin's lazy, so create runs at most once per DocumentCache instance.
 */
package com.welmerel.component.cache;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class HttpClientFactory extends Lambda implements Function0 {
    public static final HttpClientFactory INSTANCE;

    public final OkHttpClient create() {
        return new OkHttpClient.Builder().addInterceptor(new com.welmerel.component.ServerInterceptor()).build();
    }

    HttpClientFactory() {
        super(0);
    }

    @Override
    public Object invoke() {
        return create();
    }

    static {
        HttpClientFactory instance = new HttpClientFactory();
        INSTANCE = instance;
    }
}
