/*
 * Draws a text label in the margin that the base margin span reserves, optionally in its own
 * colour. When no margin width is given, the label's measured width is used.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class ColoredLabelSpan
        extends BaseMarginSpan {
    private int      labelColor;
    private CharSequence text;

    public ColoredLabelSpan(int color, int rightMargin, CharSequence text, CharSequence placeholder) {
        super(rightMargin, 0, placeholder);
        this.labelColor = color;
        this.text = text;
    }

    @Override
    protected void drawDecoration(Canvas canvas, Paint paint, boolean reversed, boolean padded, int left, int right, int top, int bottom, int baseline) {
        int textColor = paint.getColor();
        if (this.labelColor != 0) {
            paint.setColor(this.labelColor);
        }

        // top minus the negative ascent puts the label's baseline so that its ascent touches the
        // line top; the shared paint's colour is then restored.
        canvas.drawText(text, 0, text.length(), left, top - paint.ascent(), paint);
        paint.setColor(textColor);
    }

    @Override
    public void onAttached(TextView view) {
        // A zero margin is replaced by the label's text width rounded to the nearest pixel, so
        // 37.6 becomes 38, before the base class attaches.
        if (getMargin() == 0) {
            TextPaint paint = view.getPaint();
            int width = (int) (paint.measureText(text, 0, text.length())+0.5F);
            setMargin(width);
        }

        super.onAttached(view);
    }
}
