/*
 * Dialog showing dialog_loading that can be created only through LoadingDialogBuilder, because the
 * constructor is private; the layout is set in the constructor, so the views exist before show().
 */
package com.syrorio.raz.customview.dialog;

import android.app.Dialog;
import android.content.Context;

import com.syrorio.raz.R;

/**
 * Small undecorated dialog with a spinner, shown while recording starts.
 */
public class LoadingDialog extends Dialog {

    private LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        // Only outside touches are blocked; cancelable keeps the Dialog default, so back can still
        // close it.
        setCanceledOnTouchOutside(false);
    }

    public static class LoadingDialogBuilder {
        private final Context context;

        public LoadingDialogBuilder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            return new LoadingDialog(context);
        }
    }
}
