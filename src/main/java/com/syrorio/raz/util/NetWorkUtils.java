package com.syrorio.raz.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Network type of the device and query strings for signed requests.
 */
public class NetWorkUtils {
    public static final String NETWORK_WIFI = "WIFI";
    public static final String NETWORK_4G = "4G";
    public static final String NETWORK_3G = "3G";
    public static final String NETWORK_2G = "2G";

    /**
     * WIFI for Wi-Fi and Ethernet, 2G/3G/4G for mobile data, null without a connection.
     */
    public static String getNetworkType(Context context) {
        // This returns null when nothing is connected or the service is missing, so callers must
        // check for null.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return null;
        }
        // Ethernet counts as WIFI, so only other connections reach the subtype check.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NETWORK_WIFI;
        }
        // Any subtype not listed counts as 4G, including unknown ones. That also covers connection
        // types other than mobile, Wi-Fi and Ethernet.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            default:
                return NETWORK_4G;
        }
    }

    /**
     * Appends the parameters as a URL-encoded query, in the map's order: "http://h/p" with {a=1, b=x y}
     * gives "http://h/p?a=1&b=x+y".
     */
    public static String putMapParamOnUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder(url);
        // A URL that already has a query is continued with & instead of a second ?.
        String separator = url.contains("?") ? "&" : "?";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = "&";
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            // This is form encoding: a space becomes + and a null key or value becomes empty, so
            // {b=null} gives b=.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
