/*
 * Implements PushService with the JPush SDK, passing the context given at construction to each SDK
 * call. A null alias deletes the registered alias, and a null or empty tag set clears the tags, so
 * callers reset state by passing nothing.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.welmerel.component.util.Logger2;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class JPushService extends PushService {
    private final Context context;

    @Override
    public void setAlias(String alias) {
        if (alias == null) {
            // The second argument is the JPush sequence number; each call here passes 1, so
            // results cannot be told apart by it.
            JPushInterface.deleteAlias(this.context, 1);
        } else {
            JPushInterface.setAlias(this.context, 1, alias);
            Logger2.log$default(null, "setAlias " + alias, null, 5, null);
        }

    }

    @Override
    public void setTags(Set<String> tags) {
        if (tags != null && !tags.isEmpty()) {
            JPushInterface.setTags(this.context, 1, tags);
        } else {
            JPushInterface.cleanTags(this.context, 1);
        }

    }

    @Override
    public void init() {
        // Statistics are switched off before init so the SDK starts with them disabled.
        JPushInterface.setStatisticsEnable(false);
        JPushInterface.init(this.context);
    }

    @Override
    public void reportOpened(String messageId) {
        Intrinsics.checkParameterIsNotNull(messageId, "messageId");
        JPushInterface.reportNotificationOpened(this.context, messageId);
    }

    public JPushService(Context context) {
        this.context = context;
    }
}
