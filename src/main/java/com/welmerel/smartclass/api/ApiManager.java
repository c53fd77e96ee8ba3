/*
 * Builds the HTTP stack once per instance: one OkHttpClient carrying the server and auth
 * interceptors, a second client derived from it, and one Retrofit on each. Both Retrofits share
 * the base URL read at construction, the Moshi-backed converter and the RxJava call adapter.
 */
package com.welmerel.smartclass.api;

import android.content.Context;

import com.welmerel.component.ServerInterceptor;
import com.welmerel.smartclass.component.AppConverterFactory;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.model.AccessToken;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * The app's two Retrofits on the configured server (see ServerInterceptor.serverUrl): the plain
 * one for ordinary calls, and the cache one, whose client keeps an HTTP cache and waits longer,
 * for large uploads. Both send the signed-in user's access token as a Bearer header.
 */
public final class ApiManager {
    private final Retrofit retrofit;
    private final Retrofit cacheRetrofit;

    public ApiManager(Context context) {
        // Read once here; Retrofit requires the base URL to end in "/" and resolves the relative
        // "pad/api/..." paths against it.
        String baseUrl = ServerInterceptor.serverUrl(context);
        // Application interceptors run in the order they are added, so ServerInterceptor sees each
        // request before AuthInterceptor.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ServerInterceptor(context))
                .addInterceptor(new AuthInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // newBuilder keeps the interceptors and shares the connection pool; the cache holds up to
        // 10 × 1024 × 1024 = 10,485,760 bytes.
        OkHttpClient cacheClient = client.newBuilder()
                .cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024))
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        this.retrofit = build(baseUrl, client);
        this.cacheRetrofit = build(baseUrl, cacheClient);
    }

    private static Retrofit build(String baseUrl, OkHttpClient client) {
        // RxJavaCallAdapterFactory.create() runs the call on the subscribing thread, so callers
        // choose it, as bindLifecycle does with io.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new AppConverterFactory(MoshiConverterFactory.create(JsonSerializer.getMoshi())))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public final Retrofit getRetrofit() {
        return retrofit;
    }

    public final Retrofit getCacheRetrofit() {
        return cacheRetrofit;
    }

    private static final class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The token is read on every request, so a sign-in or sign-out applies without
            // rebuilding; with no token, or a caller-set header, the request goes out unchanged.
            AccessToken token = AuthDaoProvider.getAuthDao().getToken();
            if (token != null && request.header("Authorization") == null) {
                request = request.newBuilder().header("Authorization", "Bearer " + token.getAccessToken()).build();
            }
            return chain.proceed(request);
        }
    }
}
