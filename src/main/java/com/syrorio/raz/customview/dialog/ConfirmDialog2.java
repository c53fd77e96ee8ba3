package com.syrorio.raz.customview.dialog;

import android.content.Context;

/**
 * Builds confirm dialogs.
 */
public class ConfirmDialog2 {

    /**
     * Both methods run only after the dialog has been dismissed.
     */
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * @param cancelable whether back and a touch outside close the dialog without an answer
     */
    public static ConfirmDialog create(Context context, String title, String message, String confirmText,
                                       String cancelText, boolean cancelable, ConfirmDialogListener listener) {
        // Returns the dialog without showing it; the caller must call show().
        return new ConfirmDialog(context, title, message, confirmText, cancelText, cancelable, listener);
    }
}
