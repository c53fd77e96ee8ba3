/*
 * Holds app update information and fills it in two ways. parse reads a JSON response with fixed
 * key names, while updateData copies the android_-prefixed fields, which parse never sets, into
 * the generic ones. With nothing set, an instance means no update, with auto-install on and the
 * update ignorable.
 */
package com.syrorio.raz.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件更新信息
 */
public class UpdateInfo {
    /** 是否有新版本更新 */
    public boolean hasUpdate = false;
    /** true：是否静默更新 | false：非静默更新 */
    public boolean isSilent = false;
    /** true：强制更新 | false：非强制更新 */
    public boolean isForce = false;
    /** 静默更新才有用。
     *  true: 后台下载下来之后自动安装 |
     *  false: 后台下载下来不安装
     *  <b>(默认为true)</b>
     */
    public boolean isAutoInstall = true;
    /**
     * true : 显示「忽略此版本」 | false : 不显示「忽略此版本」
     */
    public boolean isIgnorable = true;
    /**
     * 是否是增量更新
     */
    public boolean isPatch = false;
    /**
     * int：这里直接使用versionCode升级
     */
    public int versionCode;
    /**
     * 版本名称
     */
    public String versionName;
    /**
     * 新版本的更新内容
     */
    public String updateContent;
    /**
     * 下载新版本的下载地址(全量更新的下载地址)
     */
    public String url;
    /**
     * 增量更新
     */
    public String patchUrl;
    /**
     * 增量更新补丁文件的md5值
     */
    public String patchMd5;
    /**
     * 对整个安装包文件md5值
     */
    public String md5;
    /**
     * 增量更新补丁文件的大小
     */
    public long patchSize = 0;

    public String android_version_name;
    public int android_version;
    public String android_apk;
    public String android_update_desc;
    public int force_flag;


    /**
     * Parse string to UpdateInfo
     */
    public static UpdateInfo parse(String jsonString) throws JSONException {
        // Throws JSONException when the text is not a JSON object. When a "data" key exists, its
        // value must itself be an object, or getJSONObject throws too.
        JSONObject jsonObject = new JSONObject(jsonString);
        if (jsonObject.has("data")) jsonObject = jsonObject.getJSONObject("data");

        return parse(jsonObject);
    }

    private static UpdateInfo parse(JSONObject jsonObject) {
        UpdateInfo info = new UpdateInfo();
        if (jsonObject == null) return info;

        info.hasUpdate = jsonObject.optBoolean("hasUpdate", false);
        // Unless hasUpdate is true, every other field keeps its default, so callers see isForce
        // false and isAutoInstall true.
        if (!info.hasUpdate) return info;
        info.isSilent = jsonObject.optBoolean("isSilent", false);
        info.isForce = jsonObject.optBoolean("isForce", false);
        // The default follows isSilent: a silent update without this key gets isAutoInstall false,
        // and a non-silent one gets true.
        info.isAutoInstall = jsonObject.optBoolean("isAutoInstall", !info.isSilent);
        info.isIgnorable = jsonObject.optBoolean("isIgnorable", true);
        info.isPatch = jsonObject.optBoolean("isPatch", false);
        info.versionCode = jsonObject.optInt("versionCode", 0);
        // Missing string keys yield empty strings here, not null.
        info.versionName = jsonObject.optString("versionName");
        info.updateContent = jsonObject.optString("updateContent");
        info.url = jsonObject.optString("url");
        info.md5 = jsonObject.optString("md5");

        // Patch fields are read only for patch updates. Otherwise patchUrl and patchMd5 stay null
        // and patchSize stays 0.
        if (!info.isPatch) return info;
        info.patchUrl = jsonObject.optString("patchUrl");
        info.patchMd5 = jsonObject.optString("patchMd5");
        info.patchSize = jsonObject.optLong("patchSize", 0);
        return info;
    }

    public void updateData() {
        url = android_apk;
        // Only a force_flag of exactly 1 forces the update; 0, 2 or any other value leaves isForce
        // false.
        isForce = force_flag == 1 ? true : false;
        versionCode = android_version;
        versionName = android_version_name;
        // Derived from the version number: for example, android_version 35 gives "35--".
        md5 = android_version + "--";
        updateContent = android_update_desc;
        isSilent = false;
    }
}
