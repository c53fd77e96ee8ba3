/*
 * The presenter handles previous and next clicks and supplies title and subtitle strings, while
 * the view only displays a title string.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

public interface PagerContract {
    public static interface Presenter extends BasePresenter<View> {
        public void onPreviousClick();
        public void onNextClick();
        public String getTitle();
        public String getSubtitle();
    }
    public static interface View extends BaseView<Presenter> {
        public void showTitle(String title);
    }
}
