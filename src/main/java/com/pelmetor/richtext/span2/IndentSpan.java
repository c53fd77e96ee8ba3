/*
 * Inserts a blank indent as wide as two "M" characters in the current paint; it draws nothing and
 * leaves the line metrics unchanged.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class IndentSpan extends ReplacementSpan {
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width follows the paint's text size, so larger text gives a deeper indent.
        return (int) (paint.measureText("M")*2);
    }
}
