/*
 * Builds a one-key JSON property set and hands it, with the event name, to the analytics SDK.
 */
package com.syrorio.raz.util;

import android.content.Context;

import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Analytics events.
 */
public class ZhugeUtil {

    /**
     * Tracks an event with one property.
     */
    public static void trackHome(Context context, String eventName, String key, String value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            // If put throws, the event still goes out, with empty properties.
            Logger.e(e);
        }
        ZhugeSDK.getInstance().track(context, eventName, properties);
    }
}
