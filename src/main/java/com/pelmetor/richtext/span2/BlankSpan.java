/*
 * Hides the text it covers. It draws nothing and reports zero width, and when asked for font
 * metrics it zeroes all of them.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class BlankSpan extends ReplacementSpan {
    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, @IntRange(from = 0L) int start, @IntRange(from = 0L) int end, @Nullable Paint.FontMetricsInt fm) {
        // fm is null when only the width is wanted. Otherwise, zeroing all five values means the
        // covered range adds no height to its line.
        if (fm != null) {
            fm.top = 0;
            fm.leading = 0;
            fm.descent = 0;
            fm.bottom = 0;
            fm.ascent = 0;
        }
        return 0;
    }
}
