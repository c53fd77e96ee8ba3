/*
 * Screen listing the user's delivery addresses. The list is fetched from the live API before the
 * view is built and is replaced whenever an EventOnAddressAdded arrives. An address passed to
 * setAddress is deleted on the server. After a successful deletion, the locally stored default
 * address is cleared if it was the removed one, an EventOnDefaultAddressChanged is posted, and the
 * delegate is told the affected position. Every server call and the bus subscription are passed
 * through RxHelper.bindLifecycle with this activity.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.EmptyHolder;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.LiveDaoHolder;
import com.welmerel.smartclass.event.EventOnAddressAdded;
import com.welmerel.smartclass.event.EventOnDefaultAddressChanged;
import com.welmerel.smartclass.model.Address;
import com.welmerel.smartclass.model.Addresses;
import com.welmerel.smartclass.ui.contract.AddressContract;
import com.welmerel.smartclass.ui.delegate.AddressFragment;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;
import rx.Observer;

/**
 * 选择收货地址
 */
public final class AddressesActivity extends BaseActivity2<AddressContract.Presenter> implements AddressContract.View {

	/**
	 * Called from onBeforeViewSetup, and the result reaches the delegate through showAddresses. A
	 * null result leaves the shown list as it was.
	 */
	private final void loadAddresses() {
		RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().fetchAddresses(), this)
				.subscribe((Observer) new ResultObserver<Addresses>(getCxt()) {
					@Override
					public void onResult(Addresses data) {
						if (data != null) {
							((AddressContract.Presenter) getDelegate()).showAddresses(data);
						}
					}
				});
	}

	public AddressFragment createPresenter() {
		return new AddressFragment();
	}

	@Override
	public AddressContract.Presenter createDelegate() {
		return createPresenter();
	}

	@Override
	public void setAddress(final int position, final Address address) {
		Intrinsics.checkParameterIsNotNull(address, "address");
		// Deletes by the address id. position is only used afterwards, when onAddressSelected is
		// called on success.
		RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().deleteAddress(address.getId()), this)
				.subscribe((Observer) new ResultObserver<EmptyHolder>(getCxt()) {
					@Override
					public void onResult(EmptyHolder data) {
						if (data != null) {
							Address defaultAddress = LiveDaoHolder.getLiveDao().getDefaultAddress();
							// Ids are compared rather than object identity, so a stored copy of
							// the same address still matches. For example, a stored default with
							// id 7 and a deleted id 7 clears the default, while 7 against 9 keeps
							// it.
							if (defaultAddress != null && defaultAddress.getId() == address.getId()) {
								LiveDaoHolder.getLiveDao().setDefaultAddress((Address) null);
							}
							// Posted after every successful deletion, whether or not the removed
							// address was the default, and it carries the deleted address.
							EventBus.instance.post(new EventOnDefaultAddressChanged(address));
							((AddressContract.Presenter) getDelegate()).onAddressSelected(position);
						}
					}
				});
	}

	@Override
	protected void onAfterViewSetup(Bundle savedInstanceState) {
		setTitleText("选择收货地址");
		// Each added-address event replaces the shown list with the collection the event carries,
		// without calling loadAddresses again.
		RxHelper.bindLifecycle(EventBus.instance.observe(EventOnAddressAdded.class), this)
				.subscribe((Action1) new Action1() {
					public final void onAddressAdded(EventOnAddressAdded it) {
						((AddressContract.Presenter) AddressesActivity.this.getDelegate()).showAddresses(it.getAddresses());
					}

					@Override
					public void call(Object o) {
						onAddressAdded((EventOnAddressAdded) o);
					}
				});
	}

	@Override
	protected void onBeforeViewSetup(Bundle savedInstanceState) {
		// Fetching begins before view setup, and the result is delivered later through
		// getDelegate().
		loadAddresses();
	}
}
