/*
 * Keeps auth credentials, token data and a few UI flags in the private SharedPreferences file
 * raz_data. Every write goes through an Editor with apply, which updates memory at once and writes
 * to disk in the background. Getters return an empty string, zero or false when a key is absent,
 * and getAuthorization joins type and token only when both are present.
 */
package com.syrorio.raz.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class AuthStore {
    private SharedPreferences prefs;

    public AuthStore(Context context) {
        // MODE_PRIVATE limits the file to this app.
        this.prefs = context.getSharedPreferences("raz_data", Context.MODE_PRIVATE);
    }

    private long getLongPref(String field, long defaultValue) {
        return this.prefs.getLong(field, defaultValue);
    }

    private void putBooleanPref(String field, boolean value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean(field, value);
        editor.apply();
    }

    private boolean getBooleanPref(String field, boolean defaultValue) {
        return this.prefs.getBoolean(field, defaultValue);
    }

    /**
     * 获取客户端ID
     */
    public String getClientId() {
        return getStringPref("clientId", "");
    }

    /**
     * 保存客户端信息
     * @param clientId 客户端ID
     * @param secret   客户端密钥
     */
    public void saveCredentials(String clientId, String secret) {
        // Stores client id and secret together in one apply; within this class only getClientId
        // and getSecret read them back.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("clientId", clientId);
        editor.putString("secret", secret);
        editor.apply();
    }

    /**
     * 保存登录认证Token信息
     * @param token     token
     * @param tokenType token类型
     * @param expiresIn Token的有效时长，单位：秒
     * @param updateTime Token的生成时间，取值为当前Unix时间戳，单位：毫秒
     */
    public void saveToken(String token, String tokenType, long expiresIn, long updateTime) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("token", token);
        editor.putLong("expires_in", expiresIn);
        editor.putLong("update_time", updateTime);
        editor.putString("token_type", tokenType);
        // Saving a token also resets the expired flag that setTokenExpired sets.
        editor.putBoolean("tokenIsExpire", false);
        editor.apply();
    }

    /**
     * 标记用户查看过工作指南了
     */
    public void markWorkGuideShown(boolean shown) {
        putBooleanPref("work_guide", true);
    }

    /**
     * 获取客户端密钥
     */
    public String getSecret() {
        return getStringPref("secret", "");
    }

    /**
     * The public string reader that every string getter in this class goes through.
     */
    public String getStringPref(String field, String defaultValue) {
        return this.prefs.getString(field, defaultValue);
    }

    /**
     * 设置是否显示过开启蓝光过滤提示
     */
    public void setBlueFilterHint(boolean show) {
        putBooleanPref("isBlueFilterHint", show);
    }

    /**
     * 设置token已经过期
     */
    public void setTokenExpired(boolean expired) {
        // Set by AuthManager.isTokenExpired and reset by saveToken; clearToken leaves it.
        putBooleanPref("tokenIsExpire", expired);
    }

    /**
     * 是否已显示过工作指南
     * @return  true - 展示过
     *          false - 未展示过
     */
    public boolean isWorkGuideShown() {
        return getBooleanPref("work_guide", false);
    }

    /**
     * 是否允许在4G网络下载
     * @return  true - 允许下载
     *          false - 不允许下载
     */
    public boolean is4GDownload() {
        return getBooleanPref("is4GDown", false);
    }

    /**
     * 获取登录用token_type
     */
    public String getTokenType(){
        return getStringPref("token_type", "");
    }

    /**
     * 是否启用蓝光过滤
     * @return  true - 已启用
     *          false - 未启用
     */
    public boolean isBlueFilterEnabled() {
        return getBooleanPref("isBlueFilter", false);
    }

    /**
     * 是否显示过开启蓝光过滤提示
     * @return  true - 不提示
     *          false - 需要提示
     */
    public boolean isBlueFilterHintShown() {
        return getBooleanPref("isBlueFilterHint", false);
    }

    /**
     * 获得登录Token
     */
    public String getAuthorization() {
        String tokenType = getStringPref("token_type", "");
        String token = getStringPref("token", "");

        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(tokenType)) {
            // For example, token_type "Bearer" and token "abc" give "Bearer abc"; if either is
            // missing the result is empty, which initStudentAndToken treats as not logged in.
            return tokenType + " " + token;
        } else {
            return "";
        }
    }

    /**
     * Token的有效时长，单位：秒
     */
    public long getExpiresIn() {
        return getLongPref("expires_in", 0);
    }

    /**
     * Token的生成时间，取值为当前Unix时间戳，单位：毫秒
     */
    public long getUpdateTime() {
        // Zero means nothing saved, which AuthManager treats as not yet loaded.
        return getLongPref("update_time", 0);
    }

    /**
     * 获取学生编号
     */
    public String getStudentNumber() {
        return getStringPref("student_number", "");
    }

    /**
     * 获取用户名
     */
    public String getUsername() {
        return getStringPref("username", "");
    }

    /**
     * 清除认证信息
     */
    public void clearToken() {
        // Removes the token, its timing and the username, so initStudentAndToken returns null
        // afterwards; token_type, client credentials and tokenIsExpire are kept.
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.remove("token");
        editor.remove("expires_in");
        editor.remove("update_time");
        editor.remove("username");
        editor.apply();
    }
}
