/*
 * The presenter adds nothing to BasePresenter, and the view hands out a Notification through
 * getNotification.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Notification;

public interface NotificationContract {
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        public Notification getNotification();
    }
}
