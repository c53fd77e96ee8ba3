/*
 * The presenter adds nothing to BasePresenter, and the view only hands out a PhoneVerifyFragment
 * through getDataProvider.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.ui.presenter.fragment.PhoneVerifyFragment;

public interface DataProviderContract {
    public static interface Presenter extends BasePresenter<View> { }
    public static interface View extends BaseView<Presenter> {
        public PhoneVerifyFragment getDataProvider();
    }
}
