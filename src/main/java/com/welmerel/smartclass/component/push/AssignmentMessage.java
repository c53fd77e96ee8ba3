/*
 * Notification built for course-type pushes (type 7) when the app is not showing a course or home
 * screen. It files under its own channel instead of the NotificationMessage default. A tap opens
 * HomeActivity with a boolean refresh flag.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;
import android.content.Intent;

import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AssignmentMessage extends NotificationMessage {
    private final String channelId;
    private final String channelName;
    public static final AssignmentMessage.Companion Companion = new AssignmentMessage.Companion((DefaultConstructorMarker) null);

    @Override
    public String getChannelId() {
        return this.channelId;
    }

    @Override
    public String getChannelName() {
        return this.channelName;
    }

    public AssignmentMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
        // buildNotification reads these values through the overridden getters, so both must be set
        // before it is called, which the constructor guarantees.
        this.channelId = "assignment";
        this.channelName = "作业";
    }

    @Override
    public Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, HomeActivity.class);
        // Only this extra distinguishes the intent from a plain HomeActivity launch.
        intent.putExtra("arg_refresh_assignment", true);
        return intent;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
