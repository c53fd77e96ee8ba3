// Stand-in for the Zhuge analytics SDK (com.zhuge.analysis.stat.ZhugeSDK), which no registry serves.
// Only the members the app calls; nothing is recorded or sent anywhere.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, String channel) {
    }

    public void startTrack(String eventName) {
    }

    public void endTrack(String eventName, JSONObject properties) {
    }

    public void track(Context context, String eventName, JSONObject properties) {
    }
}
