/*
 * Draws a text label on a coloured background as an oval filled through a bitmap shader.
 * onBoundsChange sizes the text from the smaller side and computes a centred baseline. It also
 * creates a square off-screen bitmap and wires it into mBgPaint's shader. draw(Canvas) paints
 * background and text into that bitmap once, then fills the bounds oval with it. setText,
 * setBgColor and each bounds change clear mDrawed, so the bitmap is repainted on the next draw.
 */
package com.pelmetor.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * 显示文字的drawable,背景采用BitmapShader
 */

public class TextDrawable extends Drawable {
    private static final String TAG = "TextDrawable";
    private float mTextScale = 0.5f;
    private Paint mTextPaint;
    private Paint mBgPaint;
    /**
     * Y of the text baseline in bitmap coordinates, recomputed on each bounds change.
     */
    private float mBaseline;
    private String mText;
    private int mBgColor;
    //所占的区间
    private RectF mBoundsF;
    /**
     * Reused canvas targeting mBitmap; it has a bitmap only after a bounds change whose smaller
     * side is positive.
     */
    private Canvas mCanvas = new Canvas();
    private Bitmap mBitmap;
    /**
     * Tells whether mBitmap already holds the current text and background colour.
     */
    private boolean mDrawed = false;

    public TextDrawable(final String text, final int text_color, final int bg_color) {
        this(text, text_color, bg_color, 0.5f);
    }

    public TextDrawable(final String text, final int text_color, final int bg_color, final float text_scale) {
        init(text, text_color, bg_color, text_scale);
    }

    private void draw() {
        if (!mDrawed) {
            mCanvas.drawColor(mBgColor);
            // With centred text alignment, half the bounds height puts the text at the horizontal
            // centre of the square bitmap.
            float textX = (mBoundsF.bottom - mBoundsF.top) / 2;
            mCanvas.drawText(mText, textX, mBaseline, mTextPaint);
            mDrawed = true;
        }
    }

    private void init(final String text, final int text_color, final int bg_color, final float text_scale) {
        this.mText = text;
        this.mTextScale = text_scale;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(text_color);

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgColor = bg_color;

        mBoundsF = new RectF();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (mBoundsF.isEmpty()) {
            return;
        }
        // 先把背景和文字画到离屏位图上
        draw();

        // A full 0 to 360 degree arc with the shader paint fills the bounds oval with the bitmap.
        // Beyond the square bitmap, CLAMP extends its edge pixels.
        canvas.drawArc(mBoundsF, 0, 360, false, mBgPaint);
    }

    @Override
    public int getIntrinsicHeight() {
        // Intrinsic size mirrors the current bounds, so it is zero until bounds are set.
        return getBounds().height();
    }

    @Override
    public int getIntrinsicWidth() {
        return getBounds().width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        mBoundsF.set(bounds.left, bounds.top, bounds.right, bounds.bottom);

        //设置文字的大小
        final float size = Math.min(mBoundsF.width(), mBoundsF.height()) * mTextScale;
        mTextPaint.setTextSize(size);

        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();
        // Font top is negative, so this centres the glyph box vertically. A height of 100, top -40
        // and bottom 10 give (100 - 10 + 40) / 2 = 65.
        mBaseline = ((mBoundsF.bottom - mBoundsF.top - fontMetrics.bottom - fontMetrics.top) / 2);

        // Every bounds change replaces the bitmap and shader, so the bitmap must be repainted.
        mDrawed = false;
        if (mBitmap != null) {
            mBitmap.recycle();
        }

        // 获取最小的边长
        int bitmapSize = Math.min(bounds.width(), bounds.height());
        // A zero-sized side gets no new bitmap or shader; draw then returns early because the
        // bounds are empty.
        if (bitmapSize <= 0) {
            return;
        }
        mBitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);

        BitmapShader bitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix shaderMatrix = new Matrix();
        // Shifts the shader so the bitmap's origin sits at the top-left corner of the bounds.
        shaderMatrix.setTranslate(bounds.left, bounds.top);
        bitmapShader.setLocalMatrix(shaderMatrix);
        mBgPaint.setShader(bitmapShader);
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        mTextPaint.setAlpha(alpha);
        mBgPaint.setAlpha(alpha);
    }

    public void setBgColor(final int bgColor) {
        mBgColor = bgColor;
        mDrawed = false;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mTextPaint.setColorFilter(colorFilter);
        mBgPaint.setColorFilter(colorFilter);
    }

    public void setText(String string) {
        mText = string;
        mDrawed = false;
        invalidateSelf();
    }
}
