package com.welmerel.component.cache;

import android.util.Log;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheUtils {
    public static final String TAG = "a";


    /**
     * Key is the MD5 hex of the URL plus its extension, so distinct URLs that share a file type
     * still get distinct names but keep the type visible.
     */
    public static String md5Key(String url) {
        String cacheKey;
        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(url.getBytes());
            cacheKey = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            // Falls back to String.hashCode when MD5 is unavailable; such keys can collide and may
            // carry a leading minus sign.
            cacheKey = String.valueOf(url.hashCode());
        }

        // Uses the last dot anywhere in the URL, so a host or query dot may be picked; suffixes of
        // six or more characters (dot included) are dropped. DiskLruCache takes only [a-z0-9_-] in
        // a key, so ".pdf" is kept as "_pdf".
        int i = url.lastIndexOf(".");
        if (i >= 0) {
            String suffix = url.substring(i);
            if (suffix.length() < 6) {
                cacheKey += suffix.toLowerCase().replaceAll("[^a-z0-9_-]", "_");
            }
        }

        return cacheKey;
    }


    /**
     * Name of the file that holds the cached document of url inside the cache directory:
     * DiskLruCache keeps value 0 of an entry in "<key>.0".
     */
    public static String getFileName(String url) {
        return md5Key(url) + ".0";
    }


    public static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending to eight hex digits; e.g.
            // byte -1 gives "ff", and 0x0A is padded to "0a".
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }


    /**
     * An entry counts as cached only if a snapshot exists and its first value opens; an
     * IOException is reported as not cached.
     */
    public static boolean isCached(final String url) {
        final String key = md5Key(url);

        InputStream inputStream = null;
        try {
            final DiskLruCache.Snapshot snapshot = DocumentCache.Companion.getInstance().getDiskCache().get(key);
            if (snapshot == null) return false;

            inputStream = snapshot.getInputStream(0);
            return inputStream != null;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return false;
    }

    /**
     * Only opens and closes the entry's snapshot for the key; nothing is deleted from the disk cache
     * here, since callers read the cached file right after.
     */
    public static void remove(final String url) {
        final String key = md5Key(url);

        try {
            final DiskLruCache.Snapshot snapshot = DocumentCache.Companion.getInstance().getDiskCache().get(key);
            if (snapshot != null){
                snapshot.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "get document DiskLruCache by" + key + "occur error");
        }
    }
}
