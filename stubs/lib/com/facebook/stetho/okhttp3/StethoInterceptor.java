// Stand-in for Stetho's OkHttp interceptor (com.facebook.stetho.okhttp3.StethoInterceptor); the
// registry serves no Stetho jar. Requests pass through unchanged.
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Nothing reaches an inspector here, unlike Stetho's interceptor, which reports each
        // request.
        return chain.proceed(chain.request());
    }
}
