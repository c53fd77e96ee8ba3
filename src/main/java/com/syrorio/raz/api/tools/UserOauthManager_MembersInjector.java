/*
 * Assigns UserOauthManager's three package-private dependencies from their Providers, calling each
 * provider once per injectMembers call in the order userApi, session, config. A provider that
 * builds new objects therefore yields a fresh one for every manager injected, and passing a null
 * manager throws NullPointerException before any provider is asked.
 */
package com.syrorio.raz.api.tools;

import com.syrorio.raz.api.UserApi;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserOauthManager_MembersInjector implements MembersInjector<UserOauthManager> {
    private final Provider<UserApi> apiProvider;
    private final Provider<AuthManager> sessionProvider;
    private final Provider<AuthStore> configProvider;

    public UserOauthManager_MembersInjector(Provider<UserApi> apiProvider,
            Provider<AuthManager> sessionProvider, Provider<AuthStore> configProvider) {
        // Each assert runs only with assertions enabled, so without them a null provider surfaces
        // as NullPointerException at the first injection.
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public void injectMembers(UserOauthManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.userApi = apiProvider.get();
        instance.session = sessionProvider.get();
        instance.config = configProvider.get();
    }

    public static MembersInjector<UserOauthManager> create(Provider<UserApi> apiProvider,
            Provider<AuthManager> sessionProvider, Provider<AuthStore> configProvider) {
        return new UserOauthManager_MembersInjector(apiProvider, sessionProvider, configProvider);
    }
}
