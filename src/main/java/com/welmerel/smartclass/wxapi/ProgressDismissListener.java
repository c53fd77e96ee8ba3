package com.welmerel.smartclass.wxapi;

import android.content.DialogInterface;

import c.d.a.a_2;
import c.h_2;

@h_2
final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    final CharSequence val$msg;

    final boolean val$cancelable;

    final a_2 val$onDismiss;

    ProgressDismissListener(CharSequence msg, boolean val$cancelable, a_2 val$onDismiss) {
        this.val$msg = msg;
        this.val$cancelable = val$cancelable;
        this.val$onDismiss = val$onDismiss;
    }


    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.val$onDismiss.invoke();
    }
}
