/*
 * The dismiss listener that showProgress attaches to the shared progress dialog. When the dialog
 * is dismissed, whether by dismissProgress or by the user on a cancelable dialog, it calls the
 * stored onDismiss callback.
 */
package com.welmerel.smartclass.wxapi;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function0;
import kotlin.Metadata;

@Metadata
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final CharSequence val$msg;

    final boolean val$cancelable;

    final Function0 val$onDismiss;

    ProgressDismissListener(CharSequence msg, boolean val$cancelable, Function0 val$onDismiss) {
        this.val$msg = msg;
        this.val$cancelable = val$cancelable;
        this.val$onDismiss = val$onDismiss;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.val$onDismiss.invoke();
    }
}
