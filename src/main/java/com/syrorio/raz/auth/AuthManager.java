/*
 * Caches the login token fields from AuthStore and decides when the token has expired. Each getter
 * loads from the store lazily when its cached value is empty or zero. saveToken writes through to
 * the store and clears the cached token, and clearSession with true wipes both cache and store.
 * The static currentStudent is looked up through SnowlandInitializer and then reused.
 */
package com.syrorio.raz.auth;

import android.content.Context;
import android.text.TextUtils;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.db.StudentEntity;

public class AuthManager {
    private static StudentEntity currentStudent;

    private AuthStore store;
    private Context context;

    private String token;
    private long expiresIn;
    private long updateTime;
    private String tokenType;

    public AuthManager(AuthStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    public static StudentEntity getCurrentStudent() {
        // Cached only once non-null: a null lookup is retried on the next call, but a found
        // student is kept even after clearSession.
        if (currentStudent == null) {
            currentStudent = SnowlandInitializer.getInstance().initStudentAndToken();
        }
        return currentStudent;
    }

    /**
     * Token的生成时间，取值为当前Unix时间戳，单位：毫秒
     */
    private long getUpdateTimeMillis() {
        // Zero doubles as "not loaded", so a stored zero is read again on every call.
        if (updateTime == 0) {
            updateTime = store.getUpdateTime();
        }
        return updateTime;
    }

    /**
     * 设置认证Token信息
     *
     * @param token      token字符串
     * @param expiresIn  Token的有效时长，单位：秒
     * @param updateTime Token的生成时间，取值为当前Unix时间戳，单位：毫秒
     */
    public void saveToken(String token, String tokenType, long expiresIn, long updateTime) {
        this.token = null;
        this.expiresIn = expiresIn;
        this.updateTime = updateTime;
        this.tokenType = tokenType;
        store.saveToken(token, tokenType, expiresIn, updateTime);
    }

    public void clearSession(boolean isExpire) {
        if (isExpire) {
            this.token = null;
            this.expiresIn = 0;
            this.updateTime = 0;
            this.store.clearToken();
        }
    }

    public boolean isTokenExpired() {
        // Expiry is update time plus lifetime converted to milliseconds; for example, a token
        // updated at 1,000,000 ms with expiresIn 3600 s expires after 4,600,000 ms. A true result
        // also saves the expired flag in the store.
        if ((System.currentTimeMillis() > (getUpdateTimeMillis() + getExpiresInSeconds() * 1000))) {
            store.setTokenExpired(true);
            return true;
        }
        return false;
    }

    public String getAuthorization() {
        // The cached value holds the full "type token" string once loaded from the store;
        // saveToken clears it so that it is loaded from the store here.
        if (TextUtils.isEmpty(this.token)) {
            this.token = store.getAuthorization();
        }
        return this.token;
    }

    /**
     * Token的有效时长，单位：秒
     */
    private long getExpiresInSeconds() {
        if (expiresIn == 0) {
            expiresIn = store.getExpiresIn();
        }
        return expiresIn;
    }
}
