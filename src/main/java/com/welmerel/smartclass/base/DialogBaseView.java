/*
 * Base MVP view that shows styled toasts, a confirm prompt and a progress dialog. Each dialog is
 * held in a kotlin Lazy fed by a provider singleton. The first showPrompt or showProgress creates
 * that dialog, and later calls reuse and reconfigure the same instance. dismissProgress reaches
 * the same progress instance through its Lazy.
 */
package com.welmerel.smartclass.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerel.component.widget.prompt.PromptDialog;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.MvpViewBase;
import com.welmerel.mvp.ui.progress.ProgressDialog2;
import com.welmerel.smartclass.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public abstract class DialogBaseView<P extends BaseView<? extends BasePresenter<? extends P>>> extends MvpViewBase<P> {

    /**
     * Kotlin property references for the two lazily built dialogs: slot 0 is the prompt and slot 1
     * the progress dialog, matching the two getters below.
     */
    static final KProperty[] dialogDelegates = {
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DialogBaseView.class), "promptDialog", "getPromptDialog()Lcom/welmerel/component/ui/dialog/PromptDialog;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DialogBaseView.class), "progressDialog", "getProgressDialog()Lcom/welmerel/mvp/ui/dialog/ProgressDialog;")),
    };

    private final Lazy promptDialog;

    /**
     * Returns the one PromptDialog held by the Lazy, creating it through PromptDialogProvider on
     * the first call.
     */
    private final PromptDialog getPromptDialog3() {
        final Lazy promptDialog = this.promptDialog;
        final KProperty property = dialogDelegates[0];
        return (PromptDialog) promptDialog.getValue();
    }

    private final Lazy progressDialog;

    private final ProgressDialog2 getProgressDialog3() {
        final Lazy progressDialog = this.progressDialog;
        final KProperty property = dialogDelegates[1];
        return (ProgressDialog2) progressDialog.getValue();
    }

    /**
     * LazyKt.lazy with only a function uses Kotlin's default synchronized mode, so concurrent
     * first reads still create just one dialog each.
     */
    public DialogBaseView() {
        this.promptDialog = LazyKt.lazy((Function0) PromptDialogProvider.instance);
        this.progressDialog = LazyKt.lazy((Function0) ProgressDialogProvider.instance);
    }

    @Override
    public void showToast(int msg, int length) {
        // Builds a new custom toast on each call. The item_toast layout is inflated, and its
        // android.R.id.text1 TextView gets the string resolved from the resource id. Duration 0 is
        // Toast.LENGTH_SHORT.
        final Toast toast = new Toast(getContext());
        toast.setDuration(0);
        toast.setView(LayoutInflater.from(getContext()).inflate(R.layout.item_toast, null, false));
        final View view = toast.getView();
        // The inflated layout must contain a TextView with id android.R.id.text1, or the lookup
        // below yields null and setText throws.
        Intrinsics.checkExpressionValueIsNotNull(view, "toast.view");

        ((TextView) view.findViewById(android.R.id.text1)).setText((CharSequence) getContext().getString(msg));

        toast.show();
    }

    @Override
    public void showToast(CharSequence msg, int length) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        final Toast toast = new Toast(getContext());
        toast.setDuration(0);
        toast.setView(LayoutInflater.from(getContext()).inflate(R.layout.item_toast, null, false));
        final View view = toast.getView();
        Intrinsics.checkExpressionValueIsNotNull(view, "toast.view");

        ((TextView) view.findViewById(android.R.id.text1)).setText((CharSequence) msg);

        toast.show();
    }

    @Override
    public void showPrompt(CharSequence title, CharSequence negativeTip, final Function0<Unit> onCancel, CharSequence positiveTip, final Function0<Unit> onConfirm, CharSequence msg, final Function0<Unit> onDismiss, boolean cancelable) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(negativeTip, "negativeTip");
        Intrinsics.checkParameterIsNotNull(onCancel, "onCancel");
        Intrinsics.checkParameterIsNotNull(positiveTip, "positiveTip");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        final PromptDialog dialog = this.getPromptDialog3();
        dialog.setTitle(title);
        dialog.setCancelText(negativeTip);
        dialog.setCancelAction(onCancel);
        dialog.setConfirmText(positiveTip);
        dialog.setConfirmAction(onConfirm);
        dialog.setMessage(msg);
        dialog.setDismissAction(onDismiss);
        // The tag Prompt names the dialog inside the fragment manager.
        dialog.show(getFragmentManager(), "Prompt");
    }

    @Override
    public void showProgress(CharSequence msg, boolean cancelable, Function0<Unit> onDismiss) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        final ProgressDialog2 dialog = this.getProgressDialog3();
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        dialog.setDismissCallback(onDismiss);
        dialog.show(getFragmentManager(), "Progress");
    }

    @Override
    public void dismissProgress() {
        // Goes through the Lazy, so calling this before any showProgress first creates a dialog
        // and then dismisses it.
        getProgressDialog3().dismiss();
    }


}
