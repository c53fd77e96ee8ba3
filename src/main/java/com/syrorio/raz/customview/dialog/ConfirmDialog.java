/*
 * Shows a two-button question built from texts and a listener passed to the constructor. onCreate
 * inflates the dialog_confirm layout, fills in the texts and attaches a click handler to each
 * button. Each handler dismisses the dialog and then calls onConfirm or onCancel on the listener,
 * when one was given. The confirm button's text colour may be set at any time, before or after the
 * views exist.
 */
package com.syrorio.raz.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syrorio.raz.R;

/**
 * Two-button question dialog: a title, a message, a confirm and a cancel button. Either button
 * closes it before its listener method runs.
 */
public class ConfirmDialog extends Dialog {
    private final String title;
    private final String message;
    private final String confirmText;
    private final String cancelText;
    private final ConfirmDialog2.ConfirmDialogListener listener;
    /**
     * Null until setButtonColor is called; it is kept so that onCreate can apply a colour that was
     * set before the views existed.
     */
    private Integer buttonColor;

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText,
                         boolean cancelable, ConfirmDialog2.ConfirmDialogListener listener) {
        super(context);
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.listener = listener;
        // When cancelable is true, back or a touch outside closes the dialog without calling
        // either listener method; only the two buttons reach the listener.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView tvTitle = (TextView) findViewById(R.id.tvDialogTitle);
        TextView tvMessage = (TextView) findViewById(R.id.tvDialogMessage);
        TextView btnConfirm = (TextView) findViewById(R.id.btnDialogConfirm);
        TextView btnCancel = (TextView) findViewById(R.id.btnDialogCancel);
        // Null and empty titles both hide the title view, and GONE also frees the space it would
        // take.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvTitle.setText(title);
        tvMessage.setText(message);
        // Empty button texts keep the layout's default words.
        if (!TextUtils.isEmpty(confirmText)) {
            btnConfirm.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        if (buttonColor != null) {
            btnConfirm.setTextColor(buttonColor);
        }
        btnConfirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
    }

    /**
     * Text colour (ARGB) of the confirm button.
     */
    public void setButtonColor(int color) {
        this.buttonColor = color;
        // Before onCreate has set the content view, this lookup finds no button, so only the
        // stored field carries the colour.
        TextView btnConfirm = (TextView) findViewById(R.id.btnDialogConfirm);
        if (btnConfirm != null) {
            btnConfirm.setTextColor(color);
        }
    }
}
