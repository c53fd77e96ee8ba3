/*
 * Builds the app's network stack: a token store, an AuthManager, an OkHttpClient and a Retrofit
 * over it, plus a download helper. The client's interceptor rewrites every outgoing request. It
 * merges a fixed set of common parameters with a fresh timestamp, the auth token and, for GET, the
 * URL's own query parameters. It then adds a signature over that merged map and sets the
 * Authorization and Content-Type headers. The OkHttpClient factory needs the AuthManager and
 * AuthStore built by the earlier factories, and Retrofit needs that client.
 */
package com.syrorio.raz.di;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.syrorio.raz.api.service.base.RxCallAdapterFactory;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.interfacer.TokenExpiredListener;
import com.syrorio.raz.util.DeviceUtil;
import com.syrorio.raz.util.Logger;
import com.syrorio.raz.util.MD5Util;
import com.syrorio.raz.util.NetWorkUtils;

import okhttp3.Request;
import okhttp3.Response;
import com.welmerel.component.ServerInterceptor;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkModule {

    /**
     * This is the context as given; AuthManager, AuthStore and RxDownload receive it directly,
     * while getContext() hands out its application context.
     */
    private final Context context;
    /**
     * May be null; the interceptor checks it before signalling an expired token.
     */
    private TokenExpiredListener tokenListener;
    /**
     * A TreeMap keeps keys sorted, so the parameters copied from it reach the form body in
     * alphabetical order.
     */
    private TreeMap<String, String> commonParams;
    /**
     * Fixed at construction; provideRetrofit uses it to pick the test or the production base URL.
     */
    private boolean useTestServer;

    public NetworkModule(Context context, boolean useTestServer, TokenExpiredListener tokenExpiredListener) {
        this.context = context;
        this.tokenListener = tokenExpiredListener;
        this.useTestServer = useTestServer;
        commonParams = new TreeMap<>();
        commonParams.put("app_id", "your-app-id");
        commonParams.put("os", "1");
        commonParams.put("device_id", DeviceUtil.getIME());
        commonParams.put("mobile_version", android.os.Build.MODEL);
        commonParams.put("os_version", android.os.Build.VERSION.RELEASE);
        commonParams.put("app_version", "1");
        commonParams.put("channel", "");
        // In whole seconds; each request replaces this value with the time of that request.
        commonParams.put("time", System.currentTimeMillis() / 1000 + "");
    }

    public Context getContext() {
        return context.getApplicationContext();
    }


    public AuthManager provideUserSession(AuthStore userTokenStore) {
        return new AuthManager(userTokenStore, context);
    }


    /**
     * Application interceptors run in the order added, so the server rewrite runs before signing;
     * the Stetho interceptor, added as a network interceptor, sees the request after both.
     */
    public OkHttpClient provideOkHttpClient(final AuthManager authManager, final AuthStore userTokenStore) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15L, TimeUnit.SECONDS);
        // The reading and storage hosts written in the code are sent to the configured server.
        builder.addInterceptor(new ServerInterceptor(getContext()));
        builder.addNetworkInterceptor(new StethoInterceptor());
        // Adds the common params, the token and the signature to every request
        builder.addInterceptor(new okhttp3.Interceptor() {
            @Override
            public Response intercept(okhttp3.Interceptor.Chain chain) throws IOException {
                Request startRequest = chain.request();
                String baseUrl = startRequest.url().url().toString();
                Request.Builder builder = startRequest.newBuilder();
                // A fresh map per request leaves commonParams untouched, so one request's token or
                // query values never leak into the next.
                TreeMap<String, String> params = new TreeMap<>();
                params.putAll(commonParams);
                params.put("time", System.currentTimeMillis() / 1000 + "");


                // For GET, the URL's query parameters are put after the common ones and the token,
                // so a same-named query value wins; a query time=5 would replace the fresh
                // timestamp.
                if (startRequest.method().equals("GET")) {
                    if (!TextUtils.isEmpty(authManager.getAuthorization())) {
                        params.put("token", authManager.getAuthorization());
                    }
                    for (String key :
                            startRequest.url().queryParameterNames()) {
                        params.put(key, startRequest.url().queryParameter(key));
                    }
                    // The signature is taken before "sign" is added, so it covers every merged
                    // parameter except itself.
                    String sign = MD5Util.getSignature(params);
                    params.put("sign", sign);
                    String url = NetWorkUtils.putMapParamOnUrl(baseUrl, params);
                    builder.url(url);
                    builder.method(startRequest.method(), startRequest.body());
                } else if (startRequest.method().equals("POST")) {
                    builder.url(baseUrl);
                    okhttp3.FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
                    // Only a FormBody's fields are carried over; any other body type is replaced
                    // by a form holding just the merged parameters and sign.
                    if (startRequest.body() instanceof okhttp3.FormBody) {
                        okhttp3.FormBody formBody = (okhttp3.FormBody) startRequest.body();
                        int bodyBaseSize = formBody.size();
                        for (int i = 0; i < bodyBaseSize; i++) {
                            formBuilder.addEncoded(formBody.encodedName(i), formBody.encodedValue(i));
                        }
                    }

                    if (!TextUtils.isEmpty(authManager.getAuthorization())) {
                        params.put("token", authManager.getAuthorization());
                    }
                    // The original form fields are not in params, so the POST signature covers
                    // only the common values, time and token; a field sharing a common name is
                    // sent twice.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        Logger.i("key= " + entry.getKey() + " and value= " + ("token".equals(entry.getKey()) ? "***" : entry.getValue()));
                        formBuilder.add(entry.getKey(), entry.getValue());
                    }
                    String sign = MD5Util.getSignature(params);
                    formBuilder.add("sign", sign);
                    builder.method(startRequest.method(), formBuilder.build());
                }
                // Requests that are neither GET nor POST skip both branches and keep their
                // original URL and body, yet still get these headers.
                if (!TextUtils.isEmpty(authManager.getAuthorization())) {
                    builder.addHeader("Authorization", userTokenStore.getTokenType() + " " + authManager.getAuthorization());
                    // The expiry listener is only notified; the request still goes out with the
                    // current token.
                    if (authManager.isTokenExpired() && tokenListener != null) {
                        tokenListener.onExpired();
                    }
                }
                builder.addHeader("Content-Type", "application/x-www-form-urlencoded");
                return chain.proceed(builder.build());

            }
        });

        return builder.build();
    }

    /**
     * Gson converts bodies and RxCallAdapterFactory adapts calls; each call builds a new Retrofit
     * over the client passed in.
     */
    public Retrofit provideRetrofit(OkHttpClient okHttpClient) {
        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(useTestServer ? "http://reading-test.example" : "https://reading.example")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Each call makes a new AuthStore over the module's context.
     */
    public AuthStore provideTokenStore() {
        return new AuthStore(context);
    }

    public zlc.season.rxdownload2.RxDownload provideRxDownloader() {
        return zlc.season.rxdownload2.RxDownload.getInstance(context);
    }

}
