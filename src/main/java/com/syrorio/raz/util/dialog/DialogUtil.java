/*
 * Shows the message in a system alert dialog whose single OK button only dismisses it.
 */
package com.syrorio.raz.util.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Plain message dialogs.
 */
public class DialogUtil {

    public static void show(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
