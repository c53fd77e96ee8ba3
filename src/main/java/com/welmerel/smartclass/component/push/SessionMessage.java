/*
 * Chat notification shown when no chat screen is visible. It replaces the pushed title and body
 * with the sender name and message abstract from extras. It files under the chat channel and opens
 * the sessions list on tap.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;
import android.content.Intent;

import com.welmerel.smartclass.ui.presenter.activity.SessionsActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class SessionMessage extends NotificationMessage {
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

    public SessionMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
        // extra must be non-null. optString yields "" for a missing key, so a push without an
        // abstract or username shows an empty body or title.
        String abs = extra.optString("abstract");
        if (abs == null) {
            abs = "";
        }

        this.setBody(abs);
        String username = extra.optString("username");
        if (username == null) {
            username = "消息";
        }

        this.setTitle(username);
        this.channelId = "chat";
        this.channelName = "家校沟通";
    }

    @Override
    public Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, SessionsActivity.class);
        return intent;
    }
}
