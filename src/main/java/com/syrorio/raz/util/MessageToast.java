/*
 * Shows toast messages through CustomToast in info, error and success styles, always using the
 * application context from SnowlandInitializer so callers need no Context. Each style has a string
 * overload and a resource-id overload. Empty text or id 0 is ignored, so callers can pass optional
 * messages without checking them first.
 */
package com.syrorio.raz.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.customview.CustomToast;

/**
 * 提示工具类
 */

public class MessageToast {

    /**
     * 工具类禁止创建实例
     */
    private  MessageToast(){
        //这里面是工具类禁止创建实例的
    }

    /**
     * Toast提示 居中显示
     * @param text 提示字符
     */
    public static void showMidToastNormal(String text) {
        if (TextUtils.isEmpty(text)) return;
        // Only this variant passes an explicit Toast.LENGTH_SHORT duration.
        CustomToast.showInfoWithDuration(SnowlandInitializer.getInstance().getApplication(), text, Toast.LENGTH_SHORT);
    }

    /**
     * Toast提示 错误
     * @param id 错误
     */
    public static void showToastError(int id) {
        if (id == 0) return;
        // The id is resolved to text here, after id 0 has already been rejected.
        CustomToast.showError(SnowlandInitializer.getInstance().getApplication(), SnowlandInitializer.getInstance().getApplication().getResources().getString(id));
    }

    /**
     * Toast提示 错误
     *
     * @param text 提示字符
     */
    public static void showToastError(String text) {
        if (TextUtils.isEmpty(text)) return;
        CustomToast.showError(SnowlandInitializer.getInstance().getApplication(), text);
    }

    /**
     * Toast提示 正常
     * @param id 正常
     */
    public static void showToastNormal(int id) {
        if (id == 0) return;
        CustomToast.showInfo(SnowlandInitializer.getInstance().getApplication(), SnowlandInitializer.getInstance().getApplication().getResources().getString(id));
    }

    /**
     * Toast提示 正常
     *
     * @param text 提示字符
     */
    public static void showToastNormal(String text) {
        if (TextUtils.isEmpty(text)) return;
        CustomToast.showInfo(SnowlandInitializer.getInstance().getApplication(), text);
    }

    /**
     * Toast提示 成功
     *
     * @param id 提示字符
     */
    public static void showToastSuccess(int id) {
        if (id == 0) return;
        // Context.getString resolves the id the same way getResources().getString does in the
        // other overloads.
        CustomToast.showSuccess(SnowlandInitializer.getInstance().getApplication(), SnowlandInitializer.getInstance().getApplication().getString(id));
    }

    /**
     * Toast提示 成功
     * @param text 提示字符
     */
    public static void showToastSuccess(String text) {
        if (TextUtils.isEmpty(text)) return;
        CustomToast.showSuccess(SnowlandInitializer.getInstance().getApplication(), text);
    }
}
