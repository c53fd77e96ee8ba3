/*
 * Wraps a plain Dialog showing dialog_evaluate that neither back nor an outside touch can close,
 * so only dismissDialog or close removes it. showDialog skips show() while the dialog is already
 * on screen.
 */
package com.syrorio.raz.customview.dialog;

import android.app.Dialog;
import android.content.Context;

import com.syrorio.raz.R;

/**
 * Waiting dialog shown while results are submitted.
 */
public class EvaluateDialog {
    private final Dialog dialog;

    public EvaluateDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_evaluate);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isDialogShowing() {
        return dialog.isShowing();
    }

    public void dismissDialog() {
        // Checks isShowing first, so a repeated call does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the dialog whether or not it is showing. */
    public void close() {
        dialog.dismiss();
    }
}
