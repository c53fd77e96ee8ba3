/*
 * Base for pushes that show a system notification. buildNotification() packs the third-party id,
 * title, body and extras into a broadcast intent under the PushService action and keys, so a tap
 * reaches a receiver in the target package rather than a screen. start() then opens whatever
 * screen the subclass returns from createIntent(). Subclasses override getChannelId and
 * getChannelName to choose a channel; otherwise the app-wide default pair here applies.
 */
package com.welmerel.smartclass.component.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.welmerel.smartclass.R;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public abstract class NotificationMessage extends PushMessage {

    public String getChannelId() {
        return "com.welmerel.smartclass";
    }

    public String getChannelName() {
        return "应用通知";
    }

    public NotificationMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
    }

    /**
     * Each subclass supplies the intent start() launches; start() adds a flag to it, so it must
     * not be null.
     */
    public abstract Intent createIntent(Context context);

    public final Notification buildNotification(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(PushService.Companion.getOpenAction());
        // setPackage limits delivery to that package, and the receiver's intent filter must also
        // list this category for the broadcast to match.
        intent.setPackage(this.getPackageName());
        intent.addCategory(this.getPackageName());
        intent.putExtra(PushService.Companion.getThirdPlatformIdKey(), this.getThirdPartId());
        intent.putExtra(PushService.Companion.getTitleKey(), this.getTitle());
        intent.putExtra(PushService.Companion.getContentKey(), this.getBody());
        String extraKey = PushService.Companion.getExtraKey();
        JSONObject it = this.getExtra();
        // A null extra is sent as the literal "{}" so fromBundle can still parse it; otherwise the
        // object's JSON text is sent.
        String extraString = it != null ? String.valueOf(it) : "{}";
        intent.putExtra(extraKey, extraString);
        // 32 is FLAG_INCLUDE_STOPPED_PACKAGES, so the broadcast can reach the package even while
        // it is in the stopped state.
        intent.addFlags(32);
        // A per-notification request code with FLAG_UPDATE_CURRENT (0x08000000) gives each
        // notification its own PendingIntent and extras; -1 is DEFAULT_ALL for sound,
        // vibration and lights.
        int requestCode = (int) System.currentTimeMillis();
        NotificationCompat.Builder builder = (new NotificationCompat.Builder(context, this.getChannelId())).setSmallIcon(R.mipmap.ic_push_small).setColor((int) 4278238703L).setOngoing(false).setContentTitle((CharSequence) this.getTitle()).setAutoCancel(true).setTicker((CharSequence) this.getBody()).setContentText((CharSequence) this.getBody()).setContentIntent(PendingIntent.getBroadcast(context, requestCode, intent, 134217728)).setDefaults(-1);
        return builder.build();
    }

    public final void start(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = this.createIntent(context);
        // 268435456 is FLAG_ACTIVITY_NEW_TASK. startActivity needs it when the context is not an
        // Activity, such as an application or receiver context.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }
}
