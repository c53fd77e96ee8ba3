/*
 * Notification for school notice pushes (type 12), filed under its own channel. A tap opens
 * NotificationActivity with the message's id as the notice id.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;
import android.content.Intent;

import com.welmerel.smartclass.dao.NotificationDaoHolder;
import com.welmerel.smartclass.ui.contract.NoticeContract;
import com.welmerel.smartclass.ui.presenter.activity.NotificationActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class SchoolNoticeMessage extends NotificationMessage {
    private String channelId;
    private final String channelName;

    @Override
    public String getChannelId() {
        return this.channelId;
    }

    @Override
    public String getChannelName() {
        return this.channelName;
    }

    public SchoolNoticeMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
        this.channelId = "school_notice";
        this.channelName = "学校通知";
        // extra must be non-null here, and missing keys read as 0. The key joins kind, target and
        // id with underscores; for example, kind 2, target 15 and id 301 give "2_15_301". Every
        // construction passes this key to addChannel, even if the notification is never shown.
        int targetKind = extra.optInt("target_kind");
        int targetId = extra.optInt("target_id");
        int id = extra.optInt("id");
        NotificationDaoHolder.getNotificationDao().addChannel(targetKind + "_" + targetId + "_" + id);
    }

    @Override
    public Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, NotificationActivity.class);
        // The id is the extra's "id" value parsed in fromBundle, or 0 when it is absent.
        intent.putExtra(NoticeContract.keys.getNoticeIdKey(), this.getId());
        return intent;
    }
}
