/*
 * Binds a phone number in two steps. showNote asks the user API to send a verification code, and
 * when that call reports a result the delegate's onSave is called. saveNote then submits the phone
 * and code. UserInfoMapper chains a fresh user-info request onto the bind result. The returned
 * user is saved through the user DAO before the delegate's onCancel is called.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.contract.NoteContract;
import com.welmerel.smartclass.ui.delegate.BindPhoneActivity2;

import kotlin.jvm.internal.Intrinsics;

import rx.Observable;
import rx.Observer;

/**
 * 绑定手机号
 */

public final class BindPhoneActivity extends BaseActivity2<NoteContract.Presenter> implements NoteContract.View2 {
	public BindPhoneActivity2 createPresenter() {
		return new BindPhoneActivity2();

	}

	@Override
	public NoteContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	protected void onAfterViewSetup(Bundle savedInstanceState) {
		setTitleText("绑定手机号");
	}

	@Override
	public void showNote(String phone) {
		Intrinsics.checkParameterIsNotNull(phone, "phone");
		// onSave is called whenever onResult fires, without looking at the returned value.
		RxHelper.bindLifecycle(UserApiProvider.getUserApi().sendBindPhoneCode(phone), this)
				.subscribe((Observer) new ResultObserver<EmptyHolder>(getCxt()) {
					@Override
					public void onResult(EmptyHolder value) {
						((NoteContract.Presenter) getDelegate()).onSave();
					}
				});
	}

	@Override
	public void saveNote(String phone, String verificationCode) {
		Intrinsics.checkParameterIsNotNull(phone, "phone");
		Intrinsics.checkParameterIsNotNull(verificationCode, "verificationCode");
		// flatMap turns the bind response into a second request. UserInfoMapper unwraps the bind
		// result and then fetches user info, so the observer below receives an AppUser rather than
		// the bind response.
		Observable userInfo = UserApiProvider.getUserApi()
				.bindPhone(phone, verificationCode)
				.flatMap((rx.functions.Func1) UserInfoMapper.INSTANCE);
		Intrinsics.checkExpressionValueIsNotNull(userInfo, "userApi.bindPhone(phone,…ap { userApi.userInfo() }");
		RxHelper.bindLifecycle(userInfo, this)
				.subscribe((Observer) new ResultObserver<AppUser>(getCxt()) {
					@Override
					public void onResult(AppUser user) {
						// The user is stored before onCancel is called, so the saved user is
						// already updated when the delegate reacts.
						UserDaoProvider.getUserDao().saveUser(user);
						((NoteContract.Presenter) getDelegate()).onCancel();
					}
				});
	}

}
