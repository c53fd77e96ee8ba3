/*
 * Reserves the same fixed width for whatever it covers and draws nothing. The width is a
 * package-visible static that other classes can change.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PlaceholderSpan extends ReplacementSpan {

    static int PLACEHOLDER_WIDTH = 88888;

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        return PLACEHOLDER_WIDTH;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {
    }

}
