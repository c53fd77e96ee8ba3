/*
 * Notification whose tap simply launches the app's main entry activity. fromBundle uses it for
 * home, schedule, assignment and any unrecognised push type.
 */
package com.welmerel.smartclass.component.push;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class LaunchMessage extends NotificationMessage {
    public LaunchMessage(int messageId, String thirdPartId, String packageName, int type, String title, String body, JSONObject extra) {
        super(messageId, thirdPartId, packageName, type, title, body, extra);
    }

    @Override
    public Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launcher activity, getLaunchIntentForPackage returns null and this
        // check throws rather than handing null to start().
        Intrinsics.checkExpressionValueIsNotNull(intent, "context.packageManager.g…kage(context.packageName)");
        return intent;
    }
}
