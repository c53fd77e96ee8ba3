/*
 * Reserves an empty box of fixed width inside text and records where it was drawn, so something
 * else can be placed over that spot. The setters chain; getSize sets the width and the line
 * height, draw stores the box's left and top, and the getters read them back.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class PlaceHolderSpan extends ReplacementSpan {
    /**
     * getY returns this value until the span has been drawn, because the constructor sets mY to
     * it.
     */
    public static final int INVALID_POSITION = Integer.MAX_VALUE;

    private int mVerticalPadding;
    private int mHorizontalPadding;
    private int mMaxContentWidth;
    private int mX ,mY ,mAscent,mDescent;

    public PlaceHolderSpan() {
        mY = Integer.MAX_VALUE;
    }

    public PlaceHolderSpan setHorizontalPadding(int padding){
        this.mHorizontalPadding = padding;
        return this;
    }

    public PlaceHolderSpan setMaxContentWidth(int maxContentWidth){
        this.mMaxContentWidth = maxContentWidth;
        return this;
    }

    public PlaceHolderSpan setVerticalPadding(int padding){
        this.mVerticalPadding = padding;
        return this;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if(fm != null){
            fm.top = fm.ascent = (int)(paint.ascent() - mVerticalPadding);
            fm.bottom = fm.descent = (int)(paint.descent() + mVerticalPadding);
            mAscent = fm.ascent;
            mDescent = fm.descent;
        }
        return mMaxContentWidth + (mHorizontalPadding*2);
    }

    public int getWidth(){
        return mMaxContentWidth + (mHorizontalPadding*2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
         mX = (int)(x);
         mY = (y + mAscent);
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    /**
     * Zero until getSize has run with non-null metrics.
     */
    public int getHeight() {
        return mDescent - mAscent;
    }
}
