/*
 * Draws a ring-shaped gauge made of up to three arcs around the view's centre. A background arc
 * covers mStartAngle through mSweepAngle. A primary arc covers the fraction mProgress/mMaxValue of
 * that sweep. A secondary arc begins where the primary arc ends. init reads sizes, colours and
 * values from styled attributes or defaults, and onMeasure sizes the view to the diameter plus
 * padding. The three draw helpers share one Paint and one RectF, and each resets stroke, colour
 * and bounds before drawing. The setters store a value and post a redraw, which the numeric
 * setters can defer.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcView extends View {
    private static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = Color.GRAY;
    private static final int DEFAULT_PROGRESS_FOREGROUND_COLOR = Color.BLUE;
    private static final int DEFAULT_RADIUS = 100;
    private static final int DEFAULT_RING_THICKNESS = 10;
    private static final int DEFAULT_SECONDARY_FOREGROUND_COLOR = Color.YELLOW;
    /**
     * Zero means the background ring uses mProgressArcThickness like the other arcs.
     */
    private int mBackgroundArcThickness;
    private int mColorProgressBackground;
    private int mColorProgressForeground;
    private int mColorSecondaryProgressForeground;
    /**
     * Divisor in every sweep calculation; it must be nonzero for the arcs to get finite angles.
     */
    private int mMaxValue;
    private Paint mPaint;
    private int mProgress;
    private int mProgressArcThickness;
    private int mRadius;
    private RectF mRect;
    private int mSecondProgress;
    /**
     * Degrees as Canvas.drawArc takes them: 0 is three o'clock and angles grow clockwise, so 90 is
     * the bottom.
     */
    private int mStartAngle;
    private int mSweepAngle;

    public ArcView(Context context) {
        this(context, null);
    }

    public ArcView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.ArcViewStyle);
    }

    public ArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Before API 21 the default style resource can't go through super, so it is passed to init
        // here.
        init(attrs, defStyleAttr, R.style.DefaultArcViewStyle);
    }

    @TargetApi(21)
    public ArcView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The int defaults here matter only when attrs is null; otherwise typed attributes override
     * them. With null attrs, mMaxValue is 100 and the arc starts at 90 with a 270 sweep.
     */
    private void init(AttributeSet attrs, int style, int defStyleRes) {
        this.mRadius = 100;
        this.mProgressArcThickness = 10;
        this.mColorProgressBackground = DEFAULT_PROGRESS_BACKGROUND_COLOR;
        this.mColorProgressForeground = DEFAULT_PROGRESS_FOREGROUND_COLOR;
        this.mColorSecondaryProgressForeground = DEFAULT_SECONDARY_FOREGROUND_COLOR;
        this.mMaxValue = 100;
        this.mStartAngle = 90;
        this.mSweepAngle = 270;
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ArcView, style, defStyleRes);
            // Has no non-zero fallback, so without the attribute the background ring uses the
            // progress thickness.
            this.mBackgroundArcThickness = array.getDimensionPixelOffset(R.styleable.ArcView_arcBackgroundThickness, 0);
            // getDimensionPixelSize rounds to whole pixels, while the background thickness above
            // uses getDimensionPixelOffset, which truncates.
            this.mRadius = array.getDimensionPixelSize(R.styleable.ArcView_arcRadius, this.mRadius);
            this.mProgressArcThickness = array.getDimensionPixelSize(R.styleable.ArcView_arcProgressThickness, this.mProgressArcThickness);
            this.mColorProgressBackground = array.getColor(R.styleable.ArcView_arcBackgroundColor, this.mColorProgressBackground);
            this.mColorProgressForeground = array.getColor(R.styleable.ArcView_arcProgressColor, this.mColorProgressForeground);
            this.mColorSecondaryProgressForeground = array.getColor(R.styleable.ArcView_arcSecondaryProgressColor, DEFAULT_SECONDARY_FOREGROUND_COLOR);
            this.mMaxValue = array.getInt(R.styleable.ArcView_arcMax, 100);
            // Without attrs, progress values stay 0, so only the background ring is drawn until a
            // setter runs.
            this.mProgress = array.getInt(R.styleable.ArcView_arcProgress, 0);
            this.mSecondProgress = array.getInt(R.styleable.ArcView_arcSecondaryProgress, 0);
            this.mStartAngle = array.getInt(R.styleable.ArcView_arcStartAngle, 90);
            this.mSweepAngle = array.getInt(R.styleable.ArcView_arcSweepAngle, 270);
            // Recycling returns the array to the framework, so it must come after every read.
            array.recycle();
        }
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setTextAlign(Paint.Align.CENTER);
    }

    protected void drawBackgroundRing(Canvas canvas, int cx, int cy) {
        // Saved so the temporary override below can be undone before returning.
        int progressArcThickness = this.mProgressArcThickness;
        this.mPaint.setStyle(Paint.Style.STROKE);
        if (this.mRect == null) {
            this.mRect = new RectF();
        }
        // The background thickness, if set, applies to this ring only; the progress thickness is restored below.
        if (this.mBackgroundArcThickness != 0) {
            this.mProgressArcThickness = this.mBackgroundArcThickness;
        }
        this.mPaint.setStrokeWidth((float) this.mProgressArcThickness);
        this.mPaint.setColor(this.mColorProgressBackground);
        // setEmpty, offset and a negative inset build a square centred on (cx, cy) with half-side
        // radius minus half the stroke, so the stroke's outer edge lands on mRadius. With radius
        // 100, thickness 10 and centre (120, 120), the inset is -95, giving bounds 25 to 215.
        this.mRect.setEmpty();
        this.mRect.offset((float) cx, (float) cy);
        this.mRect.inset(((float) this.mProgressArcThickness) / 2.0f - ((float) this.mRadius), ((float) this.mProgressArcThickness) / 2.0f - ((float) this.mRadius));
        canvas.drawArc(this.mRect, (float) this.mStartAngle, (float) this.mSweepAngle, false, this.mPaint);
        // Restored so the foreground arcs keep their own thickness.
        this.mProgressArcThickness = progressArcThickness;
    }

    protected void drawForegroundRing(Canvas canvas, int cx, int cy) {
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth((float) this.mProgressArcThickness);
        this.mPaint.setColor(this.mColorProgressForeground);
        if (this.mRect == null) {
            this.mRect = new RectF();
        }
        this.mRect.setEmpty();
        this.mRect.offset((float) cx, (float) cy);
        this.mRect.inset(((float) this.mProgressArcThickness) / 2.0f - ((float) this.mRadius), ((float) this.mProgressArcThickness) / 2.0f - ((float) this.mRadius));
        // Progress 50 of 100 with a 270 sweep gives a 135-degree arc.
        float foregroundSweepAngle = (((float) this.mProgress) / ((float) this.mMaxValue)) * ((float) this.mSweepAngle);
        canvas.drawArc(this.mRect, (float) this.mStartAngle, foregroundSweepAngle, false, this.mPaint);
    }

    protected void drawSecondaryForegroundRing(Canvas canvas, int cx, int cy) {
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth((float) this.mProgressArcThickness);
        this.mPaint.setColor(this.mColorSecondaryProgressForeground);
        if (this.mRect == null) {
            this.mRect = new RectF();
        }
        this.mRect.setEmpty();
        this.mRect.offset((float) cx, (float) cy);
        this.mRect.inset(((float) this.mProgressArcThickness) / 2.0f - ((float) this.mRadius), ((float) this.mProgressArcThickness) / 2.0f - ((float) this.mRadius));
        // With start 90, sweep 270, max 100, progress 50 and secondary 20, this arc starts at 225
        // and sweeps 54 degrees.
        canvas.drawArc(this.mRect, ((float) this.mStartAngle) + ((((float) this.mProgress) / ((float) this.mMaxValue)) * ((float) this.mSweepAngle)), (((float) this.mSecondProgress) / ((float) this.mMaxValue)) * ((float) this.mSweepAngle), false, this.mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Skips drawing until layout has given the view a size.
        if (viewWidth > 0 && viewHeight > 0) {
            int cx = Math.round(((float) viewWidth) / 2.0f);
            int cy = Math.round(((float) viewHeight) / 2.0f);
            // Draw order matters because the arcs share the ring: the background goes first, and
            // the secondary arc is painted last over both.
            drawBackgroundRing(canvas, cx, cy);
            // Zero or negative progress draws no arc, and each progress arc is checked
            // independently of the other.
            if (this.mProgress > 0) {
                drawForegroundRing(canvas, cx, cy);
            }
            if (this.mSecondProgress > 0) {
                drawSecondaryForegroundRing(canvas, cx, cy);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever super measured, so exact or match_parent specs are ignored; radius 100
        // with padding 8 on every side gives 216 by 216.
        setMeasuredDimension(getPaddingLeft() + (this.mRadius * 2) + getPaddingRight(), getPaddingTop() + (this.mRadius * 2) + getPaddingBottom());
    }

    public void setArcBackgroundColor(int arcBackgroundColor) {
        this.mColorProgressBackground = arcBackgroundColor;
        // postInvalidate can be called from any thread, unlike invalidate.
        postInvalidate();
    }

    public void setArcProgressColor(int arcProgressColor) {
        this.mColorProgressForeground = arcProgressColor;
        postInvalidate();
    }

    public void setArcSecondaryProgressColor(int arcSecondaryProgressColor) {
        this.mColorSecondaryProgressForeground = arcSecondaryProgressColor;
        postInvalidate();
    }

    /**
     * Passing 0 makes the background ring fall back to the progress thickness.
     */
    public void setBackgroundCircleThickness(int backgroundArcThickness) {
        this.mBackgroundArcThickness = backgroundArcThickness;
        postInvalidate();
    }

    public void setMaxValue(int maxValue) {
        setMaxValue(maxValue, true);
    }

    /**
     * Passing false lets several values change before one redraw, for example setMaxValue(x,
     * false) followed by setProgress(y).
     */
    public void setMaxValue(int maxValue, boolean invalidate) {
        this.mMaxValue = maxValue;
        if (invalidate) {
            postInvalidate();
        }
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    /**
     * Progress is not clamped; 150 of 100 with a 270 sweep asks drawArc for 405 degrees.
     */
    public void setProgress(int progress, boolean invalidate) {
        this.mProgress = progress;
        if (invalidate) {
            postInvalidate();
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        setSecondaryProgress(secondaryProgress, true);
    }

    /**
     * Like progress, this is a fraction of mMaxValue, and its arc is drawn starting at the primary
     * arc's end.
     */
    public void setSecondaryProgress(int secondaryProgress, boolean invalidate) {
        this.mSecondProgress = secondaryProgress;
        if (invalidate) {
            postInvalidate();
        }
    }
}
