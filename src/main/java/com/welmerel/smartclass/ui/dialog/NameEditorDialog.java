/*
 * Dialog fragment for entering a name; it holds the header text, the prefilled name, the
 * empty-name message and the confirm callback, while NameEditorPresenter, created through
 * createDelegate, builds the views and checks the input. The presenter reads the header via
 * getSubtitle and the starting name via getTitle. On a valid entry it calls setUrl, which passes
 * the trimmed name to onConfirm and dismisses; cancel calls release. Call setTitle before the
 * views are built, because onConfirm is only read when OK is pressed.
 */
package com.welmerel.smartclass.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseDialogFragment;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

@Metadata
public final class NameEditorDialog extends BaseDialogFragment<PlayerContract.PlayerPresenter> implements PlayerContract.PlayerView {
    private HashMap _$_findViewCache;
    /**
     * Defaults to a shared no-op so setUrl can invoke it even when no caller set a callback.
     */
    private Function1<? super String, Unit> onConfirm = (Function1) NoopStringCallback.INSTANCE;
    /**
     * Header text shown by the presenter; read through getSubtitle and written through setTitle.
     */
    private String title = "";

    /**
     * Toast text used when the trimmed name is empty; it can be replaced with setEmptyNameError.
     */
    private String emptyNameError = "名称不能为空";
    /**
     * Starting text of the name field, returned by getTitle; the empty default leaves the field
     * blank with the cursor at 0.
     */
    private String name = "";

    @Override
    public PlayerContract.PlayerPresenter createDelegate() {
        return (PlayerContract.PlayerPresenter) createPresenter();
    }

    @Override
    public String getSubtitle() {
        return this.title;
    }

    public Function1<String, Unit> getOnConfirm() {
        return (Function1<String, Unit>) this.onConfirm;
    }

    public void setOnConfirm(Function1<? super String, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(function1, "<set-?>");
        this.onConfirm = function1;
    }

    /**
     * Called by the presenter with a name that is already trimmed and non-empty; dismissal happens
     * after the callback returns.
     */
    @Override
    public void setUrl(String str) {
        Intrinsics.checkParameterIsNotNull(str, "name");
        ((Function1) getOnConfirm()).invoke(str);
        dismiss();
    }

    @Override
    public String getTitle() {
        return this.name;
    }

    public void setTitle(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.title = str;
    }

    @Override
    public String getEmptyNameError() {
        return this.emptyNameError;
    }

    public void setEmptyNameError(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.emptyNameError = str;
    }

    @Override
    public void release() {
        dismiss();
    }

    public PlayerContract.PlayerPresenter createPresenter() {
        return new NameEditorPresenter();
    }

    public void clearCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not shown as a dialog, and this check then
        // throws.
        Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog");
        // Mode 4 is SOFT_INPUT_STATE_ALWAYS_VISIBLE, so the keyboard opens together with the
        // dialog.
        dialog.getWindow().setSoftInputMode(4);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
