/*
 * Notification for URL pushes (type 1). A tap opens the "url" from extras with a VIEW intent,
 * typically in a browser.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class UrlMessage extends NotificationMessage {
    public UrlMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
    }

    @Override
    public Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        JSONObject extra = this.getExtra();
        String url;
        // A null extra or a missing url gives an empty string, which parses to an empty Uri rather
        // than failing here.
        if (extra == null || (url = extra.optString("url")) == null) {
            url = "";
        }

        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // This is the standard Browser extra that identifies the calling app. 67108864 is
        // FLAG_ACTIVITY_CLEAR_TOP.
        intent.putExtra("com.android.browser.application_id", context.getPackageName());
        intent.addFlags(67108864);
        return intent;
    }
}
