package com.welmerel.smartclass.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welmerel.component.util.ViewUtils;

/**
 * Switches the bottom of a chat screen between the soft keyboard and the function panel (album,
 * camera): the "more" button opens the panel in place of the keyboard, touching the editor brings
 * the keyboard back, and touching the content closes both.
 */
public final class EmojiKeyboard {
    private final Activity activity;
    private final EditText editor;
    private final View panel;
    /**
     * The listener is optional. It may stay null, and every call checks for that.
     */
    private PanelListener panelListener;

    public interface PanelListener {
        void onShowFunctionPanel();

        void onHideFunctionPanel();
    }

    public EmojiKeyboard(Activity activity, EditText editor, View panel, View more, View content) {
        this.activity = activity;
        this.editor = editor;
        this.panel = panel;
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Panel and keyboard never share the bottom: one is hidden before the other shows.
                if (isPanelVisible()) {
                    closePanel();
                    setKeyboardVisible(true);
                } else {
                    setKeyboardVisible(false);
                    showPanel();
                }
            }
        });
        editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel closes when the finger lifts on the editor. It returns false so the
                // editor still gets the touch and raises the keyboard itself.
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelVisible()) {
                    closePanel();
                }
                return false;
            }
        });
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content closes both the keyboard and the panel. It returns
                // false so the content still scrolls and clicks.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setKeyboardVisible(false);
                    if (isPanelVisible()) {
                        closePanel();
                    }
                }
                return false;
            }
        });
    }

    public void setPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    public boolean isPanelVisible() {
        return panel.getVisibility() == View.VISIBLE;
    }

    private void showPanel() {
        panel.setVisibility(View.VISIBLE);
        if (panelListener != null) {
            panelListener.onShowFunctionPanel();
        }
    }

    /**
     * Hides the panel for the chat (entering voice mode) without telling the listener, which would leave voice mode.
     */
    public void hidePanel() {
        panel.setVisibility(View.GONE);
    }

    /**
     * The user closed the panel: it is hidden and the listener told.
     */
    private void closePanel() {
        hidePanel();
        if (panelListener != null) {
            panelListener.onHideFunctionPanel();
        }
    }

    /**
     * Shows or hides the panel without telling the listener.
     */
    public void setEmojiVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setKeyboardVisible(boolean visible) {
        if (!visible) {
            ViewUtils.hideKeyboard(editor);
            return;
        }
        // Without the input service, the keyboard is not shown.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The editor takes focus first, because the soft keyboard is shown only for the
            // focused view.
            editor.requestFocus();
            manager.showSoftInput(editor, 0);
        }
    }

    /**
     * Back closes an open panel first.
     */
    public boolean handleBackPress() {
        // It returns true when back was used to close the panel, and false when the caller should
        // handle back itself.
        if (isPanelVisible()) {
            closePanel();
            return true;
        }
        return false;
    }
}
