package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

/**
 * A plain web page screen: the host gives the address, the delegate shows it.
 */
public interface WebContract {
    /**
     * The view side adds no calls of its own to BaseView.
     */
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter<View> {
        void loadUrl(String url);
    }
}
