/*
 * The presenter adds nothing, and the view gives the list title and returns Notifications one page
 * at a time as an Observable for a page number and page size.
 */
package com.welmerel.smartclass.ui.contract;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.smartclass.model.Notification;

import java.util.List;

import rx.Observable;

public interface NotificationListContract {
    public static interface Presenter extends BasePresenter<View> {}
    public static interface View extends BaseView<Presenter> {
        public String getNotificationTitle();
        public Observable<List<Notification>> loadNotifications(int page, int pageSize);
    }
}
