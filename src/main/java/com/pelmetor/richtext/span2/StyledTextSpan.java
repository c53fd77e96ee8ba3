/*
 * Replaces its covered range with its own string, drawn as a label with an optional background,
 * padding, text size and colour from a TextStyle. getSize measures the label, stores its width,
 * height and top offset, and sets the line metrics to centre it on the surrounding font box; draw
 * then reuses those stored values. For that reason getSize with metrics must run before draw, and
 * setStyle must be called before either, because the constructor leaves the style unset.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import com.pelmetor.richtext.span.TextSpanParser;
import com.pelmetor.richtext.span.TextSpanParser.TextStyle;

public class StyledTextSpan extends ReplacementSpan {
    private static final TextSpanParser DEFAULT_STYLE = new TextSpanParser();
    private int height;
    private int width;
    private TextStyle style;
    private String text;
    private int ascent;

    public StyledTextSpan(String text) {
        this.text = text;
    }

    public TextSpanParser getDefaultStyle() {
        return DEFAULT_STYLE;
    }

    public void setStyle(TextStyle style) {
        this.style = style;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

        canvas.save();
        // y is the baseline; adding the stored negative ascent moves the origin to the label top.
        canvas.translate(x, y+ascent);

        if (this.style.getBackground() != null) {
            Drawable drawable = this.style.getBackground();
            drawable.setBounds(0, 0, this.width, this.height);
            drawable.draw(canvas);
        }
        int textColor = paint.getColor();
        float textSize = paint.getTextSize();
        float relativeSize;
        // An absolute size takes precedence over a relative one: with the paint at 40 and a
        // relative size of 0.5, the label is drawn at 20. With neither set, the paint's size is
        // kept.
        if (this.style.getSize() != 0) {
            relativeSize = this.style.getSize();
            paint.setTextSize(relativeSize);
        } else if (this.style.getRelativeSize() != 0) {
            relativeSize = textSize*this.style.getRelativeSize();
            paint.setTextSize(relativeSize);
        }

        if (this.style.getColor() != 0) {
            paint.setColor(this.style.getColor());
        }

        // The text starts after the horizontal padding, and its baseline sits the vertical padding
        // plus the scaled ascent below the label top.
        canvas.drawText(this.text, this.style.getHorizontalPadding(), this.style.getVerticalPadding()-paint.ascent(), paint);

        // The shared paint gets its colour and size back for the rest of the line.
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Null metrics return the width cached from the last full measure, which is 0 before any.
        if (fm == null) {
            return this.width;
        }
        float textSize = paint.getTextSize();
        float relativeSize;
        if (this.style.getSize() != 0) {
            relativeSize = this.style.getSize();
            paint.setTextSize(relativeSize);
        } else if (this.style.getRelativeSize() != 0) {
            relativeSize = textSize*this.style.getRelativeSize();
            paint.setTextSize(relativeSize);
        }
        // The width is the rounded text width plus padding on both sides; the height is the scaled
        // font box plus padding above and below.
        this.width = (int) (paint.measureText(this.text)+0.5f)+this.style.getHorizontalPadding()*2;
        this.height = (int) (-paint.ascent()+paint.descent()+this.style.getVerticalPadding()*2);
        paint.setTextSize(textSize);

        // The paint is back at its original size here, so the label is centred on the surrounding
        // text: ascent -30, descent 10 and height 50 give a top of -35 and a bottom of 15, and
        // both boxes are centred on -10.
        fm.top = fm.ascent = this.ascent = (int) (-(this.height-paint.ascent()-paint.descent())/2);
        fm.bottom = fm.descent = this.ascent + this.height;
        return this.width;
    }
}
