/*
 * Layout measurements for views: the spacing a TextView adds beyond its font's line height, and
 * the width left inside the padding.
 */
package com.pelmetor.richtext.mess;

import android.view.View;
import android.widget.TextView;

public class ViewMetrics {
    public static float getExtraLineHeight(TextView tv) {
        return tv.getLineHeight() - tv.getPaint().getFontMetricsInt(null);
    }

    public static int getContentWidth(View v) {
        int width = v.getWidth();
        // Returns 0 before the view has been laid out.
        if (v.getWidth() == 0) {
            return 0;
        }
        int padding = 0;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // Total padding includes compound drawables and their padding.
            padding = tv.getTotalPaddingLeft() + tv.getTotalPaddingRight();
        }
        else {
            padding = v.getPaddingLeft() + v.getPaddingRight();
        }
        return width - padding;
    }
}
