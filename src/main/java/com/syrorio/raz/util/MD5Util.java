package com.syrorio.raz.util;

import com.welmerel.component.cache.CacheUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signatures.
 */
public class MD5Util {

    /**
     * Lower-case hex MD5 of the parameters joined as "k1=v1&k2=v2..." in key order, e.g. {a=1, b=2}
     * signs "a=1&b=2".
     */
    public static String getSignature(TreeMap<String, String> params) {
        StringBuilder builder = new StringBuilder();
        // TreeMap iterates in ascending key order, which fixes the signed text. A null value signs
        // as "k=", and nothing is URL-encoded.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        return md5(builder.toString());
    }

    public static String md5(String text) {
        try {
            return CacheUtils.toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
