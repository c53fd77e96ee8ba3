/*
 * Each draw samples the wave every 2 px across the padded area into a single path. Unless stop()
 * has been called, the draw then shifts the phase and asks for another frame, so the animation
 * runs from onDraw alone. stop() only sets a flag: the next draw still paints the wave once more
 * but schedules no further frame.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A sine wave across the view that keeps rolling while something is in progress (a recording, for
 * instance). stop() freezes it where it is.
 */
public class WaveProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private float mPhase;
    private boolean mStopped;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, converted to screen pixels once at construction.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF2196F3);
    }

    public void stop() {
        mStopped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // A zero width would also divide by zero in the sine's angle below.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Two periods across the width; the amplitude is a third of the height.
        float centerY = getPaddingTop() + height / 2f;
        float amplitude = height / 3f;
        mPath.reset();
        // Points are 2 px apart: a width of 300 gives the 151 points x = 0, 2, …, 300. With an odd
        // width the last point falls 1 px short of the edge.
        for (int x = 0; x <= width; x += 2) {
            // The angle grows by 4π across the width. At x = width it is 4π + phase, which gives
            // the same height as at x = 0.
            float y = centerY + amplitude * (float) Math.sin(4 * Math.PI * x / width + mPhase);
            if (x == 0) {
                mPath.moveTo(getPaddingLeft() + x, y);
            } else {
                mPath.lineTo(getPaddingLeft() + x, y);
            }
        }
        canvas.drawPath(mPath, mPaint);
        if (!mStopped) {
            // A falling phase moves each crest to the right. With width 300 the angle grows about
            // 0.042 rad per pixel, so 0.15 rad moves the wave about 3.6 px per frame.
            mPhase -= 0.15f;
            postInvalidateOnAnimation();
        }
    }
}
