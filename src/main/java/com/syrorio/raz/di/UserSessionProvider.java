/*
 * Produces the AuthManager for Dagger. It takes an AuthStore from tokenStoreProvider and passes it
 * to NetworkModule.provideUserSession. The result is what OkHttpClientProvider hands to the
 * signing interceptor to read the current token.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSessionProvider implements Factory<AuthManager> {
    private final NetworkModule networkModule;
    private final Provider<AuthStore> tokenStoreProvider;

    public UserSessionProvider(NetworkModule networkModule, Provider<AuthStore> tokenStoreProvider) {
        assert networkModule != null;
        this.networkModule = networkModule;
        assert tokenStoreProvider != null;
        this.tokenStoreProvider = tokenStoreProvider;
    }

    public static Factory<AuthManager> create(NetworkModule networkModule, Provider<AuthStore> tokenStoreProvider) {
        return new UserSessionProvider(  networkModule,  tokenStoreProvider);
    }

    /**
     * Proxies {@link NetworkModule#provideUserSession(AuthStore)}.
     */
    @Override
    public AuthManager get() {
        // Each call builds a new AuthManager over the given store and the module's original
        // context, so two get() calls return two instances.
        AuthManager provided = networkModule.provideUserSession(tokenStoreProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
