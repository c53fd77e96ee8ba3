/*
 * Produces the configured OkHttpClient for Dagger. It takes an AuthManager from
 * userSessionProvider and an AuthStore from tokenStoreProvider and passes both to
 * NetworkModule.provideOkHttpClient. The client's interceptor keeps references to both objects and
 * reads the token and token type through them on every request.
 */
package com.syrorio.raz.di;

import okhttp3.OkHttpClient;

import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkHttpClientProvider implements Factory<OkHttpClient> {
    private final NetworkModule networkModule;
    private final Provider<AuthManager> userSessionProvider;
    private final Provider<AuthStore> tokenStoreProvider;

    public OkHttpClientProvider(NetworkModule networkModule, Provider<AuthManager> userSessionProvider, Provider<AuthStore> tokenStoreProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert userSessionProvider != null;
        this.userSessionProvider = userSessionProvider;
        assert tokenStoreProvider != null;
        this.tokenStoreProvider = tokenStoreProvider;
    }

    public static Factory<OkHttpClient> create(NetworkModule networkModule, Provider<AuthManager> userSessionProvider, Provider<AuthStore> tokenStoreProvider) {
        return new OkHttpClientProvider( networkModule,  userSessionProvider,  tokenStoreProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideOkHttpClient(AuthManager, AuthStore)}.
     */
    @Override
    public OkHttpClient get() {
        // The module builds a complete new OkHttpClient on each call, with its own interceptors
        // and its own connection pool, so repeated get() calls do not share connections.
        OkHttpClient provided = networkModule.provideOkHttpClient(userSessionProvider.get(), tokenStoreProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
