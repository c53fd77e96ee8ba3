package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.EmptyHolder;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.AppUser;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

/**
 * 绑定手机号成功后重新获取用户信息
 */
final class UserInfoMapper<T, R> implements Func1 {
	/**
	 * Shared stateless instance; a refused bind fails the chain, a successful one starts a new
	 * user-info request.
	 */
	public final static UserInfoMapper INSTANCE = new UserInfoMapper();

	UserInfoMapper() {
	}

	@Override
	public Object call(Object o) {
		return call((Result) o);
	}

	public final rx.Observable<Result<AppUser>> call(Result<EmptyHolder> it) {
		ResponseUnwrapper.INSTANCE.unwrap(it);
		// The null, 1, null arguments select the default value for fetchUserInfo's optional
		// parameter.
		return UserApi.UserApiDefaults.fetchUserInfo$default(UserApiProvider.getUserApi(), null, 1, null);
	}
}
