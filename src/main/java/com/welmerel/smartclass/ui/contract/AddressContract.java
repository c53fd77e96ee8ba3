/*
 * Pairs an address presenter with its view: the presenter takes an Addresses collection and a
 * selected position, and the view sets one Address at a given position.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Address;
import com.welmerel.smartclass.model.Addresses;

public interface AddressContract {
    public static interface Presenter extends BasePresenter<View> {
        public void showAddresses(Addresses addresses);
        public void onAddressSelected(int position);
    }
    public static interface View extends BaseView<Presenter> {
        public void setAddress(int position, Address address);
    }
}
