/*
 * Draws one drawable count times in a row at its intrinsic size, gap pixels apart. getSize
 * computes the vertical offset that draw later uses.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

public class TiledDrawableSpan extends ReplacementSpan {
    private Drawable drawable;
    private int gap;
    private int count = 1;
    private int offset;

    public TiledDrawableSpan(Drawable drawable, int gap, int count) {
        this.drawable = drawable;
        this.gap = gap;
        this.count = count;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Until getSize has run with metrics, offset is 0 and the row's top sits on the baseline.
        canvas.translate(x, y + offset);

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        for (int i = 0, currentX = 0; i < count; i++) {
            drawable.setBounds(currentX, 0, currentX + width, height);
            drawable.draw(canvas);

            currentX += width + gap;
        }

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            int height = drawable.getIntrinsicHeight();

            // With ascent -30 and descent 8, lineHeight is 22; a drawable 16 high gives a centerY
            // of 19, so the line runs from -19 to -3 and the row starts at -19.
            int lineHeight = (int) (-paint.ascent() - paint.descent());

            int centerY = lineHeight / 2 + height / 2;
            int distance = -centerY;

            fm.top = distance;
            fm.ascent = distance;

            offset = distance;

            fm.descent = fm.bottom = distance + height;
        }
        // Three tiles 20 wide with a gap of 4 take 60 plus 8, so 68 pixels.
        return drawable.getIntrinsicWidth() * count +
                gap * (count - 1);
    }
}
