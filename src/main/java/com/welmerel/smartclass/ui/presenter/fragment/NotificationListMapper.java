/*
 * Turns a Retrofit Result of Notifications into a plain notice list for Rx map. It goes through
 * handleResult, with NotificationListMapper$1 extracting the notices.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Notification;
import com.welmerel.smartclass.model.Notifications;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import retrofit2.adapter.rxjava.Result;
import rx.functions.Func1;

@Metadata
final class NotificationListMapper<T, R> implements Func1 {

    public final List<Notification> mapNotifications(Result<Notifications> it) {
        // A null Result returns null without calling handleResult; otherwise the list is whatever
        // handleResult returns.
        return it != null ? (List) ResultHandlerKt.handleResult(it, null, (Function1) NotificationListMapper$1.INSTANCE, 1, null) : null;
    }
    public static final NotificationListMapper INSTANCE = new NotificationListMapper<>();

    @Override
    public Object call(Object value) {
        return this.mapNotifications((Result) value);
    }
}
