/*
 * Gives MVP views toast, prompt and progress feedback through one lazily created prompt dialog and
 * one lazily created progress dialog, each reused for the life of the view. showPrompt forwards to
 * showPromptWithExtra with no extra layout and a binder that does nothing, and showPromptWithExtra
 * copies every argument onto the shared prompt dialog before showing it. showProgress configures
 * and shows the progress dialog, and hideProgress dismisses that same instance, so the two work as
 * a pair. Toasts are built from an inflated item_toast layout whose text1 view carries the
 * message.
 */
package com.welmerel.mvp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.welmerel.component.widget.prompt.PromptDialog;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.mvp.MvpViewBase;
import com.welmerel.mvp.R;
import com.welmerel.mvp.ui.progress.ProgressDialog2;

public abstract class DialogMvpView<P extends BaseView<? extends BasePresenter<? extends P>>> extends MvpViewBase<P> {
    /**
     * Kotlin property references for the two delegated dialogs, index 0 for the prompt dialog and
     * index 1 for the progress dialog, matching the getters below.
     */
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DialogMvpView.class), "promptDialog", "getPromptDialog()Lcom/welmerel/component/ui/dialog/PromptDialog;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DialogMvpView.class), "progressDialog", "getProgressDialog()Lcom/welmerel/mvp/ui/dialog/ProgressDialog;"))};
    /**
     * ProgressDialogFactory runs on first access only; every later getProgressDialog call returns
     * that same dialog.
     */
    private final Lazy progressDialog$delegate = LazyKt.lazy((Function0) ProgressDialogFactory.INSTANCE);
    private final Lazy promptDialog$delegate = LazyKt.lazy((Function0) PromptDialogFactory.INSTANCE);

    /**
     * Returns the single prompt dialog, creating it through PromptDialogFactory on the first call.
     */
    private final PromptDialog getPromptDialog() {
        Lazy lazy = this.promptDialog$delegate;
        KProperty<?> kProperty = propertyDelegates[0];
        return (PromptDialog) lazy.getValue();
    }

    private final ProgressDialog2 getProgressDialog() {
        Lazy lazy = this.progressDialog$delegate;
        KProperty<?> kProperty = propertyDelegates[1];
        return (ProgressDialog2) lazy.getValue();
    }

    @Override
    public void showMessage(int msgRes, int duration) {
        String string = getContext().getString(msgRes);
        Intrinsics.checkExpressionValueIsNotNull(string, "cxt.getString(msgRes)");
        // The default-argument helper is called with mask 2, which sets the second parameter's
        // bit, so the helper fills the duration slot with its own default value.
        ViewDelegate.DefaultImpls.toast$default(this, (CharSequence) string, 0, 2, null);
    }

    @Override
    public void showToast(CharSequence msg, int duration) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Toast toast = new Toast(getContext());
        toast.setDuration(duration);
        // Each toast inflates a fresh item_toast view; that layout must contain a TextView with id
        // text1, since the cast below assumes it.
        toast.setView(LayoutInflater.from(getContext()).inflate(R.layout.item_toast, null, false));
        View view = toast.getView();
        Intrinsics.checkExpressionValueIsNotNull(view, "toast.view");
        View textView = view.findViewById(android.R.id.text1);
        Intrinsics.checkExpressionValueIsNotNull(textView, "findViewById<V>(id).apply(init)");
        ((TextView) textView).setText(msg);
        toast.show();
    }

    @Override
    public void showPrompt(CharSequence title, CharSequence negativeTip, Function0<Unit> onCancel, CharSequence positiveTip, Function0<Unit> onConfirm, CharSequence msg, Function0<Unit> onDismiss, boolean cancelable) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(negativeTip, "negativeTip");
        Intrinsics.checkParameterIsNotNull(onCancel, "onCancel");
        Intrinsics.checkParameterIsNotNull(positiveTip, "positiveTip");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        // Passes layout id 0 together with EmptyViewBinder, whose invoke ignores the view, so no
        // extra content is bound.
        showPromptWithExtra(title, negativeTip, onCancel, positiveTip, onConfirm, msg, onDismiss, cancelable, 0, (Function1) EmptyViewBinder.INSTANCE);
    }

    public final void showPromptWithExtra(CharSequence title, CharSequence negativeTip, Function0<Unit> onCancel, CharSequence positiveTip, Function0<Unit> onConfirm, CharSequence msg, Function0<Unit> onDismiss, boolean cancelable, int layoutResId, Function1<? super View, Unit> bindExtra) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(negativeTip, "negativeTip");
        Intrinsics.checkParameterIsNotNull(onCancel, "onCancel");
        Intrinsics.checkParameterIsNotNull(positiveTip, "positiveTip");
        Intrinsics.checkParameterIsNotNull(onConfirm, "onConfirm");
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        Intrinsics.checkParameterIsNotNull(bindExtra, "bindExtra");
        // The same dialog object is reused, so each setter below overwrites what the previous
        // prompt left, including its actions and extra layout.
        PromptDialog promptDialog = getPromptDialog();
        promptDialog.setTitle(title);
        promptDialog.setCancelText(negativeTip);
        promptDialog.setCancelAction(onCancel);
        promptDialog.setConfirmText(positiveTip);
        promptDialog.setConfirmAction(onConfirm);
        promptDialog.setMessage(msg);
        promptDialog.setDismissAction(onDismiss);
        promptDialog.setCancelable(cancelable);
        promptDialog.setLayoutResId(layoutResId);
        promptDialog.setExtraInit(bindExtra);
        // Shown on this view's fragment manager under the tag "Prompt".
        promptDialog.show(getFragmentManager(), "Prompt");
    }

    @Override
    public void showProgress(CharSequence msg, boolean cancelable, Function0<Unit> onDismiss) {
        Intrinsics.checkParameterIsNotNull(msg, "msg");
        Intrinsics.checkParameterIsNotNull(onDismiss, "onDismiss");
        // The shared progress dialog is reused; message, cancelable flag and dismiss callback
        // replace those of any earlier call.
        ProgressDialog2 progressDialog = getProgressDialog();
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setDismissCallback(onDismiss);
        progressDialog.show(getFragmentManager(), "Progress");
    }

    @Override
    public void hideProgress() {
        // Dismisses the same instance showProgress showed; if showProgress never ran, this call
        // first creates the dialog through the lazy delegate.
        getProgressDialog().dismiss();
    }
}
