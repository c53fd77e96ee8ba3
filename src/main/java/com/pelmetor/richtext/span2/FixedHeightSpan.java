/*
 * Forces each line it covers to exactly height pixels. The ascent is set to zero and the descent
 * to the height, whatever the text's own size.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.LineHeightSpan;

public class FixedHeightSpan implements LineHeightSpan.WithDensity {
    private int height = 4;

    public FixedHeightSpan(int height) {
        this.height = height;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v,
                             Paint.FontMetricsInt fm) {
        // Both overloads share one path; the paint is not used.
        chooseHeight(text, start, end, spanstartv, v, fm, null);
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v,
                             Paint.FontMetricsInt fm, TextPaint paint) {
        if (fm == null) {
            return;
        }
        fm.ascent = 0;
        fm.top = 0;

        // With the default 4, the line runs from 0 to 4 below the baseline and is 4 pixels tall.
        fm.descent = fm.bottom = height;
    }
}
