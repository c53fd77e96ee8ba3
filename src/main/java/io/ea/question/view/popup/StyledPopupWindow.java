package io.ea.question.view.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.PopupWindow;

/**
 * PopupWindow styled from a theme attribute, with a plain colour as its background.
 */
public class StyledPopupWindow extends PopupWindow {

    public StyledPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackgroundColor(int color) {
        // Replaces any background set before, such as one from the style.
        setBackgroundDrawable(new ColorDrawable(color));
    }
}
