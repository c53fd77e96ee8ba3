/*
 * Takes the notice list out of a Notifications payload; NotificationListMapper hands this function
 * to handleResult as the extractor.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.Notification;
import com.welmerel.smartclass.model.Notifications;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NotificationListMapper$1
        extends Lambda
        implements Function1 {
    public final List<Notification> toNotices(Notifications it) {
        // A null payload gives a null list rather than an exception.
        return it != null ? it.getNotices() : null;
    }

    public static final NotificationListMapper$1 INSTANCE = new NotificationListMapper$1();

    NotificationListMapper$1() {
        super(1);
    }

    @Override
    public Object invoke(Object value) {
        return this.toNotices((Notifications) value);
    }
}
