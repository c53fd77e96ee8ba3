// Stand-in for the JPush client SDK's callback receiver (cn.jpush.android.service.JPushMessageReceiver).
// The stand-in SDK never broadcasts, so these callbacks are only reached by a caller of its own.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    /**
     * Ignores every intent, unlike JPush's receiver, which calls the callbacks below.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
    }
}
