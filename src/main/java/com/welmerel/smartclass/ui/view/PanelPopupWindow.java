/*
 * A PopupWindow that can tie itself to its anchor. When autoDismiss is on at the time
 * showAsDropDown runs, the anchor gets a detach listener that dismisses the popup. dismiss removes
 * that listener and forgets the anchor, so the popup holds no reference to it once closed.
 */
package com.welmerel.smartclass.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup panel that can close itself when the view it drops down from leaves its window, so it
 * never outlives the screen that showed it.
 */
public class PanelPopupWindow extends PopupWindow {
    /**
     * Checked only when showing, so it must be set before showAsDropDown to take effect.
     */
    private boolean autoDismiss;
    /**
     * Non-null only while the detach listener is registered on it.
     */
    private View anchor;

    private final View.OnAttachStateChangeListener anchorListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Goes through the overriding dismiss below, which also unregisters this listener.
            dismiss();
        }
    };

    public PanelPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (autoDismiss) {
            this.anchor = anchor;
            // The anchor is kept so dismiss can remove the listener later.
            anchor.addOnAttachStateChangeListener(anchorListener);
        }
    }

    @Override
    public void dismiss() {
        // The listener is removed before the popup closes, and the anchor is cleared so a second
        // dismiss does not touch the old view.
        if (anchor != null) {
            anchor.removeOnAttachStateChangeListener(anchorListener);
            anchor = null;
        }
        super.dismiss();
    }
}
