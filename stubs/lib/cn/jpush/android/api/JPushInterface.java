// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushInterface), which no registry serves.
// Only the members the app calls. Nothing connects to a push service: the alias and tags the app
// sets go nowhere, and no message ever arrives.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void init(Context context) {
    }

    public static void setStatisticsEnable(boolean enable) {
    }

    /**
     * No result ever reaches JPushMessageReceiver.onAliasOperatorResult here, as it would from
     * JPush.
     */
    public static void setAlias(Context context, int sequence, String value) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }

    public static void setTags(Context context, int sequence, Set<String> values) {
    }

    public static void cleanTags(Context context, int sequence) {
    }

    public static void reportNotificationOpened(Context context, String messageId) {
    }
}
