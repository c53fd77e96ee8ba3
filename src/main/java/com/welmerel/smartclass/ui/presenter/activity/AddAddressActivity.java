/*
 * Screen that sends a new delivery address to the live API. When the server returns the resulting
 * address data, it shows a toast through the delegate, posts that data on the event bus and
 * finishes. The delegate built by createPresenter handles the view. submit is where the entered
 * contact, phone and address arrive.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventOnAddressAdded;
import com.welmerel.smartclass.model.Addresses;
import com.welmerel.smartclass.ui.contract.SubmitContract;
import com.welmerel.smartclass.ui.delegate.AddAddressActivity2;

import kotlin.jvm.internal.Intrinsics;

import rx.Observer;

/**
 * 添加收货地址
 */
public final class AddAddressActivity extends BaseActivity2<SubmitContract.Presenter> implements SubmitContract.View {

	/**
	 * Returns a new delegate on each call, and createDelegate simply forwards here, so both hand
	 * out fresh instances.
	 */
	public AddAddressActivity2 createPresenter() {
		return new AddAddressActivity2();
	}

	@Override
	public SubmitContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	protected void onAfterViewSetup(Bundle savedInstanceState) {
		setTitleText("添加收货地址");
	}

	@Override
	public void submit(String contact, String phone, String detailAddress) {
		Intrinsics.checkParameterIsNotNull(contact, "contact");
		Intrinsics.checkParameterIsNotNull(phone, "phone");
		Intrinsics.checkParameterIsNotNull(detailAddress, "detailAddress");
		// The request goes through RxHelper.bindLifecycle with this activity. A null result is
		// ignored, which leaves the screen open with no toast and no event.
		RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().addAddress(contact, phone, detailAddress), this)
				.subscribe((Observer) new ResultObserver<Addresses>(getCxt()) {
					@Override
					public void onResult(Addresses data) {
						if (data != null) {
							BasePresenter.DefaultImpls.toast$default((SubmitContract.Presenter) getDelegate(),
									(CharSequence) "地址添加成功", 0, 2, null);
							// The event carries the server's returned address data, not the
							// entered fields, so AddressesActivity can show the returned
							// collection before this screen finishes.
							EventBus.instance.post(new EventOnAddressAdded(data));
							finish();
						}
					}
				});
	}
}
