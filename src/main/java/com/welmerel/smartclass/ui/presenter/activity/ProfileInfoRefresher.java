/*
 * Turns the result of a profile-field update into a new request for the current user's info,
 * letting ProfileActivity chain the update and the reload with flatMap. The one shared INSTANCE
 * keeps no state, and call forwards to refreshUserInfo.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.AppUser;

import retrofit2.adapter.rxjava.Result;

import kotlin.Metadata;
import rx.Observable;
import rx.functions.Func1;

@Metadata
final class ProfileInfoRefresher<T, R> implements Func1<Result<EmptyHolder>, Observable<Result<AppUser>>> {
    public static final ProfileInfoRefresher INSTANCE = new ProfileInfoRefresher<>();

    @Override
    public Observable<Result<AppUser>> call(Result<EmptyHolder> result) {
        return refreshUserInfo(result);
    }

    /**
     * The update result is never read, so any Result, including a wrapped error, leads to a fresh
     * user-info request made with the fetch's default argument.
     */
    public final Observable<Result<AppUser>> refreshUserInfo(Result<EmptyHolder> profileResult) {
        return UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi(), null, 1, null);
    }

    ProfileInfoRefresher() {
        super();
    }
}
