/*
 * Popup window that, when dimming is switched on, darkens the screen behind it each time it is
 * shown as a drop-down.
 */
package com.welmerel.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup window that can dim the screen behind it while it shows.
 */
public class BackgroundPopupWindow extends PopupWindow {

    /**
     * Read at each showAsDropDown, so a change takes effect at the next show.
     */
    private boolean backgroundDimEnabled;

    public BackgroundPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundDimEnabled(boolean enabled) {
        backgroundDimEnabled = enabled;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Runs after super.showAsDropDown because only then is the popup's root view in a window
        // with WindowManager.LayoutParams; dimAmount 0.4 sits on the 0 to 1 scale, where 1 is
        // fully dark.
        if (backgroundDimEnabled) {
            View container = getContentView().getRootView();
            WindowManager windowManager = (WindowManager) container.getContext().getSystemService(Context.WINDOW_SERVICE);
            if (container.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.4f;
                windowManager.updateViewLayout(container, params);
            }
        }
    }
}
