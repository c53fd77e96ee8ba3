/*
 * Receives JPush results for alias, tag and tag-check operations and only logs each result's error
 * code under one fixed tag. Success and failure are handled the same way, by logging.
 */
package com.welmerel.smartclass.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.welmerel.component.util.Logger2;

public final class JPushCallBackReceiver extends JPushMessageReceiver {
    /**
     * Log tag shared by all three callbacks, so their entries can be filtered together.
     */
    private final java.lang.String tag = "JPushCallBackReceiver";
    
    @java.lang.Override()
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        Logger2.log$default(tag, "onAliasOperatorResult: " + message.getErrorCode(), null, 4, null);
    }
    
    @java.lang.Override()
    public void onTagOperatorResult(Context context, JPushMessage message) {
        Logger2.log$default(tag, "onTagOperatorResult: " + message.getErrorCode(), null, 4, null);
    }
    
    @java.lang.Override()
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        Logger2.log$default(tag, "onCheckTagOperatorResult: " + message.getErrorCode(), null, 4, null);
    }
    
    public JPushCallBackReceiver() {
        super();
    }
}
