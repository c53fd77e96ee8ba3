/*
 * Resets a forgotten password in two steps. shareText asks the user API to send a reset code to
 * the phone and then calls the delegate's reload. shareDetail sends the phone, the code and the
 * new password. When the reset reports a result, an EventResetPassword holding the phone and new
 * password is posted on the event bus, and then the delegate's onShareDone is called.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventResetPassword;
import com.welmerel.smartclass.ui.contract.ShareContract;
import com.welmerel.smartclass.ui.delegate.ForgetPasswordActivity2;

import kotlin.jvm.internal.Intrinsics;

import rx.Observer;

/**
 * 忘记密码
 */
public final class ForgetPasswordActivity extends BaseActivity2<ShareContract.Presenter> implements ShareContract.View2 {
	public ForgetPasswordActivity2 createPresenter() {
		return new ForgetPasswordActivity2();
	}

	@Override
	public ShareContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	protected void onAfterViewSetup(Bundle savedInstanceState) {
		setTitleText("忘记密码");
	}

	@Override
	public void shareText(String phone) {
		Intrinsics.checkParameterIsNotNull(phone, "phone");
		// reload is called whenever onResult fires, without looking at the returned value.
		RxHelper.bindLifecycle(UserApiProvider.getUserApi().sendResetPasswordCode(phone), this)
				.subscribe((Observer) new ResultObserver<EmptyHolder>(getCxt()) {
					@Override
					public void onResult(EmptyHolder data) {
						((ShareContract.Presenter) getDelegate()).reload();
					}
				});
	}

	@Override
	public void shareDetail(final String phone, String verificationCode, final String password) {
		Intrinsics.checkParameterIsNotNull(phone, "phone");
		Intrinsics.checkParameterIsNotNull(verificationCode, "verificationCode");
		Intrinsics.checkParameterIsNotNull(password, "password");
		RxHelper.bindLifecycle(UserApiProvider.getUserApi().resetPassword(phone, verificationCode, password), this)
				.subscribe((Observer) new ResultObserver<EmptyHolder>(getCxt()) {
					@Override
					public void onResult(EmptyHolder data) {
						// Carries the phone and the new password to bus subscribers before the
						// delegate's onShareDone is called.
						EventBus.instance.post(new EventResetPassword(phone, password));
						((ShareContract.Presenter) getDelegate()).onShareDone();
					}
				});
	}
}
