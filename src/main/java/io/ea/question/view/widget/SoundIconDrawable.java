/*
 * Drawable that paints an optional background and a short text label centered over it, sizing
 * itself to the background's intrinsic size. When the background is a LayerDrawable, the text is
 * centered on the layer with id dot rather than on the whole background. Without a background
 * nothing is drawn and the size is 0x0.
 */
package io.ea.question.view.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.ea.question.R;

public final class SoundIconDrawable extends Drawable {
    private final Paint paint;
    private Drawable background;
    private String text = "1";
    private int textSize = 22;
    private int textColor = -1;

    /**
     * Updates the paint as well, because draw reads the size from the paint and not from this
     * field.
     */
    public final void setTextSize(int size) {
        textSize = size;
        paint.setTextSize((float)textSize);
    }

    public final void setBackground(Drawable drawable) {
        background = drawable;
    }

    /**
     * Does not call invalidateSelf; the new text appears on the next draw that something else
     * requests.
     */
    public final void setText(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        text = value;
    }

    @Override
    public void draw(Canvas canvas) {
        Intrinsics.checkParameterIsNotNull(canvas, "canvas");
        Drawable back = background;
        if (back != null) {
            // Bounds are reset to the intrinsic size on every draw, and this drawable's own bounds
            // are ignored.
            back.setBounds(0, 0, this.getIntrinsicWidth(), this.getIntrinsicHeight());
            back.draw(canvas);
            if (back instanceof LayerDrawable) {
                // The dot layer's bounds, set when the LayerDrawable was drawn just above, become
                // the area the text is centered in.
                back = ((LayerDrawable)back).findDrawableByLayerId(R.id.dot);
                Intrinsics.checkExpressionValueIsNotNull(back, "back.findDrawableByLayerId(R.id.dot)");
            }

            Rect bounds = back.getBounds();
            // baseline that centers the text vertically within the bounds
            float textY = (bounds.height() - paint.descent() + paint.ascent()) / 2 - paint.ascent() + bounds.top;
            // The paint uses CENTER alignment, so x is the horizontal midpoint of the bounds.
            float textX = bounds.left + bounds.width() / 2.0F;
            canvas.drawText(text, textX, textY, paint);
        }

    }

    @Override
    public int getIntrinsicHeight() {
        Drawable back = background;
        return back != null ? back.getIntrinsicHeight() : 0;
    }

    @Override
    public int getIntrinsicWidth() {
        Drawable back = background;
        return back != null ? back.getIntrinsicWidth() : 0;
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    /**
     * Alpha and color filters are ignored; the paint and the background keep their own settings.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    public SoundIconDrawable() {
        Paint p;
        (p = new Paint()).setTextSize((float)this.textSize);
        p.setColor(this.textColor);
        p.setTextAlign(Paint.Align.CENTER);
        p.setAntiAlias(true);
        paint = p;
    }
}
