/*
 * flatMap step of the admin login chain that runs after the token has been saved. It replaces the
 * token with the current user's info request, so the downstream observer receives a Result of
 * AppUser. The token value is not sent with the call, and the optional String array parameter is
 * left at its Kotlin default.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.model.AppUser;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

final class AdminUserInfoFetcher<T, R> implements Func1 {
    public static final AdminUserInfoFetcher INSTANCE = new AdminUserInfoFetcher();

    @Override
    public Object call(Object o) {
        return fetchUserInfo((AccessToken) o);
    }

    public final Observable<Result<AppUser>> fetchUserInfo(AccessToken token) {
        return UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi(), (String[]) null, 1, null);
    }

    AdminUserInfoFetcher() {
    }
}
