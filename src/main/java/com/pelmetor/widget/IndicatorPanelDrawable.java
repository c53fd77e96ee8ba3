/*
 * Draws a rounded panel whose top edge carries a triangular pointer, with an outer blur shadow,
 * for use as a view background. updateCurrent renders the shape into a cached bitmap whenever the
 * bounds or pointer position change, and draw only copies that bitmap. setShadow and
 * setIndicatorSize store values without redrawing, so they take effect at the next rebuild;
 * getPadding reports the shadow margin and pointer height so content sits inside the panel.
 */
package com.pelmetor.widget;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IndicatorPanelDrawable extends Drawable {

    public static final int DIR_UP = 0, DIR_DOWN = 1;
    private static final float SHADOW_RATIO = 1.5f;
    private static final int OUTER_WIDTH = 8;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Paint mPaint;
    private int mColor, mShadowColor;
    private int mDir = -1;
    private int mWidth, mHeight;
    private int mShadowRadius, mRoundRadius;
    private MaskFilter mShadow;
    private int mIndicatorWidth, mIndicatorHeight;
    private float mPosition = 0.4f;//中心位置点，默认0.4,范围: 0~1
    private Path mPath;
    private RectF mOval;//矩形

    public IndicatorPanelDrawable() {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOval = new RectF();
    }

    /**
     * Rebuilds the cached bitmap: created on first use, replaced when the size changes, or cleared
     * to transparent when the size is unchanged. Empty bounds return early and keep the old
     * bitmap.
     */
    private void updateCurrent(Rect rect) {

        int w = rect.width(), h = rect.height();//圆角矩形的宽高

        if (w <= 0 || h <= 0) {
            return;
        }
        if (mBitmap == null) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        } else if (mWidth != w || mHeight != h) {
            mBitmap.recycle();
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } else {
            mBitmap.eraseColor(0);//清空透明
        }
        mWidth = rect.width();
        mHeight = h;
        mCanvas.setBitmap(mBitmap);//重新设置画板,在画板上画图

        mPath.reset();

        // The shape is inset by 1.5 times the shadow radius on each side so the outer blur fits in
        // the bitmap, e.g. radius 8 gives a 12 px margin; the top is lowered further by the
        // pointer height to leave room for the triangle.
        int inner = (int) ((SHADOW_RATIO) * mShadowRadius);//内部偏移
        int left = inner, top = inner + mIndicatorHeight, right = mWidth - inner, bottom = mHeight - inner;//圆角矩形四个边界

        mPath.moveTo(left, top);//移动到左上角
        mOval.set(left, top, left + 2 * mRoundRadius, top + 2 * mRoundRadius);//这里的矩形就是角落中四分之一的圆组成的矩形
        mPath.arcTo(mOval, 180, 90, false);//左上角圆弧,顺时针画,从上一个图形结束点连续画
        int indent = mIndicatorWidth / 2;
        //三角形的位置
        int pos = (int) (mPosition * rect.width()) - indent;
        if (pos < left + mRoundRadius + OUTER_WIDTH) {
            pos = left + mRoundRadius + OUTER_WIDTH;
        } else if (pos + mIndicatorWidth > right - mRoundRadius - OUTER_WIDTH) {
            pos = right - mRoundRadius - OUTER_WIDTH - mIndicatorWidth;
        }

        //画三角形步骤
        mPath.lineTo(pos, top);
        mPath.lineTo(pos + mIndicatorWidth / 2, left);
        mPath.lineTo(pos + mIndicatorWidth, top);

        //向右连接线
        mPath.lineTo(right - mRoundRadius, top);//A

        //右上角
        mOval.set(right - mRoundRadius * 2, top, right, top + mRoundRadius * 2);//B
        mPath.arcTo(mOval, 270, 90, false);

        //画右边线
        mPath.lineTo(right, bottom - mRoundRadius);//C

        //右下角
        mOval.set(right - mRoundRadius * 2, bottom - mRoundRadius * 2, right, bottom);//D
        mPath.arcTo(mOval, 0, 90, false);

        //画下边线
        mPath.lineTo(left - mRoundRadius, bottom);//E

        //左下角
        mOval.set(left, bottom - mRoundRadius * 2, left + mRoundRadius * 2, bottom);//F
        mPath.arcTo(mOval, 90, 90, false);

        mPath.close();//闭合

        // Shadow pass first, then the same path filled without the mask filter on top, so only the
        // blur outside the edge shows in the shadow color.
        mPaint.setColor(mShadowColor);
        mPaint.setMaskFilter(mShadow);
        mCanvas.drawPath(mPath, mPaint);
        mPaint.setMaskFilter(null);
        mPaint.setColor(mColor);
        mCanvas.drawPath(mPath, mPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Matches the inset used in updateCurrent, plus the pointer height on top.
        int value = (int) (SHADOW_RATIO * mShadowRadius);
        padding.set(value, value + mIndicatorHeight, value, value);
        return true;
    }

    public IndicatorPanelDrawable setIndicatorSize(int width, int height) {
        this.mIndicatorWidth = width;
        this.mIndicatorHeight = height;
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        updateCurrent(bounds);
    }

    public IndicatorPanelDrawable setPosition(float position, int dir) {
        // Unchanged values skip the bitmap rebuild; otherwise the shape is redrawn at the current
        // bounds.
        if (position == mPosition && dir == mDir) {
            return this;
        }
        this.mPosition = position;
        this.mDir = dir;
        updateCurrent(getBounds());
        return this;
    }

    public IndicatorPanelDrawable setShadow(int shadowRadius,
                                            int shadowColor,
                                            int bgColor, int cornerRadius) {
        mShadowColor = shadowColor;
        mShadowRadius = shadowRadius;
        mRoundRadius = cornerRadius;
        // The OUTER blur paints only outside the shape's edge, into the margin left by
        // updateCurrent.
        mShadow = new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER);
        mColor = bgColor;
        return this;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
}
