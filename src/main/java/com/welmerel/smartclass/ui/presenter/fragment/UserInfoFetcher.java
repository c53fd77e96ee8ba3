/*
 * flatMap step in CourseListFragment.setKlassName that ignores the unwrapped EmptyHolder and calls
 * UserApiDefaults.fetchUserInfo$default with the user API. The AppUser Result is therefore
 * requested only after the binding reply has passed through ResponseUnwrapper.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.AppUser;

import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.functions.Func1;

final class UserInfoFetcher<T, R> implements Func1 {
    public static final UserInfoFetcher INSTANCE;

    @Override
    public Object call(Object o) {
        return this.fetchUserInfo((EmptyHolder) o);
    }

    public final Observable<Result<AppUser>> fetchUserInfo(EmptyHolder it) {
        return UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi(), null, 1, null);
    }

    static {
        UserInfoFetcher<Object, Observable<Result<AppUser>>> fetcher = new UserInfoFetcher<>();
        INSTANCE = fetcher;
    }
}
