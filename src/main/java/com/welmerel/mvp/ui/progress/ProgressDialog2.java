/*
 * Dialog fragment that inflates a layout with a message TextView and shows the current message in
 * it. The message can change while the dialog is shown, and a callback runs each time the dialog
 * is dismissed.
 */
package com.welmerel.mvp.ui.progress;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.welmerel.component.fragment.BaseDialogFragment;
import com.welmerel.mvp.R;

/**
 * 处理中进度提示对话框。
 */
public final class ProgressDialog2 extends BaseDialogFragment {
    /**
     * 定义处理中进度提示对话框显示消息
     */
    private CharSequence message = "正在处理，请稍候";
    /**
     * Starts as the shared no-op, so onDismiss can invoke it without a null check.
     */
    private Function0<Unit> dismissCallback = DefaultDismissCallback.INSTANCE;

    @Override
    public View createView(final LayoutInflater layoutInflater,
                           final ViewGroup container,
                           final Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.app_progress_dialog,
            container,
            false
        );
    }


    @Override
    public void onDialogViewCreated(final Dialog dialog,
                                    final View view
    ) {

        ((TextView) view.findViewById(R.id.msg)).setText(message);
    }


    public final void setDismissCallback(final Function0<Unit> callback) {
        dismissCallback = callback;
    }


    public final void setMessage(final CharSequence value) {
        // Equal text is skipped, which avoids a redundant setText.
        if (message.equals(value)) return;
        message = value;
        // Before the dialog exists only the field changes; onDialogViewCreated applies it once the
        // view is built.
        Dialog dialog = getDialog();
        if (dialog != null) {
            TextView msg = (TextView) dialog.findViewById(R.id.msg);
            if (msg != null) {
                msg.setText(message);
            }
        }
    }


    @Override
    public void onDismiss(final DialogInterface dialog) {
        // The callback runs before the base class handles the dismissal.
        dismissCallback.invoke();
        super.onDismiss(dialog);
    }
}
