/*
 * Draws one wrapped drawable several times in a horizontal row, each copy at its intrinsic size
 * and separated by a fixed gap, starting at the top-left corner of this drawable's bounds. The
 * chained setters choose the drawable, the number of copies and the gap. A drawable must be set
 * before drawing or sizing.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LinearDrawable extends Drawable {

    private Drawable mDrawable;
    private int mCount = 1;
    private int mGap;

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        canvas.save();
        // Translating to the bounds' corner lets each copy be placed from 0,0, and restore undoes
        // the translation for the caller.
        canvas.translate(bound.left, bound.top);
        int cWidth = mDrawable.getIntrinsicWidth();
        int cHeight = mDrawable.getIntrinsicHeight();
        int l = 0;
        for(int i = 0; i < mCount; i++) {
            int r = l + cWidth;
            mDrawable.setBounds(l, 0, r, cHeight);
            mDrawable.draw(canvas);
            // Each copy starts at the previous right edge plus the gap; width 10, gap 4, count 3
            // gives lefts 0, 14 and 28.
            l = r + mGap;
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
    
    @Override
    public int getIntrinsicHeight() {
        return mDrawable.getIntrinsicHeight();
    }
    
    @Override
    public int getIntrinsicWidth() {
        int cWidth = mDrawable.getIntrinsicWidth();
        // Gaps are counted only between copies, so 3 * 10 + 4 * 2 = 38, which matches the last
        // copy's right edge of 28 + 10.
        return cWidth * mCount + mGap * (mCount - 1);
    }
    
    public LinearDrawable setDrawable(Drawable drawable) {
        mDrawable = drawable;
        return this;
    }

    public LinearDrawable setCount(int count) {
        mCount = count;
        return this;
    }

    public LinearDrawable setGap(int gap) {
        mGap = gap;
        return this;
    }
}
