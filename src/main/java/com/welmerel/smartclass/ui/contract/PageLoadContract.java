/*
 * The presenter handles a load request, and the view shows a page given its url and an integer id.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

public interface PageLoadContract {
    public static interface Presenter extends BasePresenter<View> {
        public void onLoadRequested();
    }
    public static interface View extends BaseView<Presenter> {
        public void showPage(String url, int id);
    }
}
