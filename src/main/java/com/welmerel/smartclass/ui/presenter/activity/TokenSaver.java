/*
 * Rx Action1 that stores each AccessToken it receives in the auth DAO. SplashActivity runs its
 * single INSTANCE in doOnNext, so the refreshed token is saved before the user info is fetched.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.dao.AuthDaoProvider;
import com.welmerel.smartclass.model.AccessToken;

import rx.functions.Action1;

final class TokenSaver<T> implements Action1<AccessToken> {
    public static final TokenSaver INSTANCE = new TokenSaver();

    TokenSaver() {
    }

    @Override
    public final void call(AccessToken accessToken) {
        AuthDaoProvider.getAuthDao().setToken(accessToken);
    }
}
