package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.AccessToken;
import com.welmerel.smartclass.model.AppUser;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

final class UserInfoFetcher<T, R> implements Func1<AccessToken, Observable<Result<AppUser>>> {
    public static final UserInfoFetcher INSTANCE = new UserInfoFetcher();

    UserInfoFetcher() {
    }

    @Override
    public final Observable<Result<AppUser>> call(AccessToken accessToken) {
        // The token argument is not used. Mask 1 leaves the request's only argument at its
        // default, so every call builds the same request.
        return UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi2(), null, 1, null);
    }
}
