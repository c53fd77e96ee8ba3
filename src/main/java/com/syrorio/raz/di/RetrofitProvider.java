/*
 * Produces the Retrofit instance for Dagger by taking a client from okHttpClientProvider and
 * passing it to NetworkModule.provideRetrofit. Every request it sends goes through that client's
 * signing interceptor.
 */
package com.syrorio.raz.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitProvider implements Factory<Retrofit> {
    private final NetworkModule networkModule;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitProvider(NetworkModule networkModule, Provider<OkHttpClient> okHttpClientProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert okHttpClientProvider != null;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    public static Factory<Retrofit> create(NetworkModule networkModule, Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitProvider( networkModule,  okHttpClientProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideRetrofit(OkHttpClient)}.
     */
    @Override
    public Retrofit get() {
        // Each call builds a new Retrofit, and its base URL depends on the useTestServer flag
        // fixed when the NetworkModule was created.
        Retrofit provided = networkModule.provideRetrofit(okHttpClientProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
