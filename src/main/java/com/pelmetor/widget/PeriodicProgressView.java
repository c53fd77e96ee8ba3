/*
 * Draws a row of evenly spaced vertical bars whose heights animate as a periodic function, with
 * one bar optionally highlighted in a second colour that steps along the row. Measuring builds the
 * bar rectangles from the width, computeScroll runs a Scroller and recomputes bar heights from its
 * position through a Perioder, and onDraw paints the rectangles. Each computeScroll ends with
 * invalidate, so drawing and computeScroll keep calling each other; the loop stops only when the
 * scroller is idle and the view is not started. Each Perioder maps a position to a height fraction
 * in 0..1.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PeriodicProgressView extends View {
    private static final int START_AUTO = 0;
    private static final int START_MANUALLY = 1;
    private static final int DISTANCE = 400;
    private int mStripeCount = 7;
    private int mStripeWidth = 12;
    private int mStripeColor = Color.BLACK;
    private int mPrimaryColor;
    private int mRepeatInterval = 6;
    private boolean mStarted = true;
    private Perioder mPerioder;
    /**
     * One instance is shared by every view until setPerioder replaces it.
     */
    private static final Perioder DEFAULT_PERIODER = new ReverseSineFunction();
    /**
     * Counts 100 ms ticks; onDraw highlights stripe mPeriod % mStripeCount.
     */
    private int mPeriod = 0;
    private long mStartTime = 0;
    private Paint mPaint;
    private Scroller mScroller;
    private Rect[] mStripes;

    public PeriodicProgressView(Context context) {
        this(context, null);
    }

    public PeriodicProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.PeriodicProgressStyle);
    }

    public PeriodicProgressView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPerioder = DEFAULT_PERIODER;
        init(attrs, defStyleAttr);
    }

    private void computeColorPeriod() {
        // Advances at most once per 100 ms of uptime and only while computeScroll runs, so the
        // highlight freezes when the animation loop stops.
        if (SystemClock.uptimeMillis() - mStartTime > 100) {
            mStartTime = SystemClock.uptimeMillis();
            mPeriod++;
        }
    }

    private void computeStripes() {
        // A scroll of DISTANCE (400 px) maps to -1.0, one BASE_PERIOD. The CycleInterpolator
        // swings currX 0 → 400 → 0 → -400 → 0, so the position runs over -1..1.
        float positon = mScroller.getCurrX() * -0.0025f; // 400px/period
        // Spreads the stripes over one unit of function input: with 7 stripes the stride is 1/6,
        // so the last stripe samples the position plus 1.
        float stride = 1.0f / (mStripeCount - 1);
        int mid = this.getMeasuredHeight();
        int vdelta;
        for (int i = 0; i < mStripeCount; i++) {
            vdelta = (int) (mPerioder.compute(positon + i * stride) * mid);
            // Keeps every bar at least as tall as it is wide, so a function value of 0 still draws
            // a square.
            vdelta = (vdelta < mStripeWidth) ? mStripeWidth : vdelta;
            // Centres the bar vertically: a height of 100 and a value of 0.5 give vdelta 50, top
            // 25 and bottom 75.
            mStripes[i].top = (mid - vdelta) / 2;
            mStripes[i].bottom = mStripes[i].top + vdelta;
        }
    }

    private void generateStripes() {
        mStripes = new Rect[mStripeCount];
        int midH = this.getMeasuredWidth();
        // Left edges sit stride apart so that the last bar ends near the right edge: width 300,
        // stripe width 12 and 7 stripes give stride 48, lefts 0..288 and a last right edge of 300.
        // Integer division can leave a few pixels free on the right.
        int stride = (midH - mStripeWidth) / (mStripeCount - 1);
        int offset = 0;
        for (int i = 0; i < mStripeCount; ++i) {
            mStripes[i] = new Rect(offset, 0, offset + mStripeWidth, 0);
            offset += stride;
        }
        // The rects start with zero height, so this gives them real heights before the first draw.
        computeStripes();
    }

    private void init(AttributeSet attrs, int defStyle) {
        mScroller = new Scroller(getContext(), new CycleInterpolator(1.0f));
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.PeriodicProgressView, defStyle,
                R.style.DefaultPeriodicProgressStyle);
        mStripeWidth = a.getDimensionPixelSize(R.styleable.PeriodicProgressView_stripeWidth, mStripeWidth);
        mStripeColor = a.getColor(R.styleable.PeriodicProgressView_stripeColor, mStripeColor);
        mStripeCount = a.getInt(R.styleable.PeriodicProgressView_stripeCount, mStripeCount);
        // The attribute is read in seconds and stored in milliseconds as the Scroller duration;
        // the fallback of 6 becomes 6000 ms.
        mRepeatInterval = (int) (1000 * a.getFloat(R.styleable.PeriodicProgressView_repeatInterval, mRepeatInterval));
        // Any startMode other than START_AUTO leaves the view idle until start().
        mStarted = (a.getInt(R.styleable.PeriodicProgressView_startMode, 0) == START_AUTO);
        a.recycle();
        mPaint.setColor(mStripeColor);
    }

    @Override
    public void computeScroll() {
        computeColorPeriod();
        // True while a cycle is running; the call also advances currX.
        if (mScroller.computeScrollOffset()) {
            computeStripes();
        } else {
            // In manual start mode nothing runs until start() is called.
            if (!mStarted) {
                return;
            }
            // Starts the next full cycle once the previous one finishes, so the bars loop without
            // end.
            mScroller.startScroll(0, 0, DISTANCE, 0, mRepeatInterval);
        }
        // Requests another frame, which brings the framework back into computeScroll.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = mStripes.length - 1; i >= 0; i--) {
            // A primary colour of 0 turns the highlight off. Otherwise stripe mPeriod %
            // mStripeCount takes that colour: mPeriod 9 with 7 stripes gives stripe 2.
            if (mPrimaryColor != 0 && i == (mPeriod % mStripeCount)) {
                mPaint.setColor(mPrimaryColor);
            } else {
                mPaint.setColor(mStripeColor);
            }
            canvas.drawRect(mStripes[i], mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuilds the rectangles on every measure, so their count and spacing follow the current
        // width and mStripeCount.
        generateStripes();
    }

    public void setInterpolator(Interpolator interpolator) {
        // The new scroller is idle, so the next computeScroll starts a fresh cycle with it, unless
        // the view is in manual mode and not yet started.
        mScroller.forceFinished(true);
        mScroller = new Scroller(getContext(), interpolator);
        invalidate();
    }

    public void setPerioder(Perioder perioder) {
        // Takes effect at the next computeStripes; no redraw is requested here.
        mPerioder = perioder;
    }

    public void setPrimaryColor(int color) {
        mPrimaryColor = color;
    }

    /** Starts the stripes of a view in manual start mode; auto mode starts on its own. */
    public void start() {
        // The invalidate leads to a draw, whose computeScroll then sees mStarted and starts the
        // scroller.
        mStarted = true;
        invalidate();
    }

    public interface Perioder {
        public static final float BASE_PERIOD = 1.0f;

        /**
         * Returns the bar height as a fraction of view height for input x; every implementation
         * shown returns values in 0..1, and each gives the same value for x and -x.
         */
        public float compute(float x);

        /**
         * Returns this so the call can be chained after construction.
         */
        public Perioder setRepeat(int times);
    }

    public static class SquareFunction implements Perioder {

        private float period = BASE_PERIOD / 2;

        private static float square(float x) {
            return x * x;
        }

        @Override
        public float compute(float x) {
            x = Math.abs(x);
            // m counts whole half-periods. Even m rises and odd m
            // falls, giving a triangle wave from 0 to 1.
            int m = (int) (x / period);
            // With period 0.5, x 0.7 gives m 1, which is odd, so res is 0.5 - 0.7 + 0.5 = 0.3 and
            // the result is (0.3/0.5)² = 0.36.
            float res = (m % 2 == 0) ? x - m * period : period - x + m * period;
            return square(res / period);
        }

        @Override
        public Perioder setRepeat(int times) {
            // Non-positive counts become 2, counts above 10 become 10, and odd counts round up to
            // even, so times 3 gives period 0.25.
            times = times > 0 ? times : 2;
            times = times > 10 ? 10 : times;
            period = BASE_PERIOD / ((times % 2) == 0 ? times : times + 1);
            return this;
        }
    }

    public static class LinearFunction implements Perioder {

        private float period = BASE_PERIOD / 2;

        @Override
        public float compute(float x) {
            x = Math.abs(x);
            int m = (int) (x / period);
            float res = (m % 2 == 0) ? x - m * period : period - x + m * period;
            // The same triangle wave as SquareFunction without the squaring: x 0.2 with period 0.5
            // gives 0.4.
            return res / period;
        }

        @Override
        public Perioder setRepeat(int times) {
            times = times > 0 ? times : 2;
            times = times > 10 ? 10 : times;
            period = BASE_PERIOD / ((times % 2) == 0 ? times : times + 1);
            return this;
        }
    }

    public static class SineFunction implements Perioder {
        protected int repeat = 1;

        @Override
        public float compute(float x) {
            // repeat sets how many humps fall within one unit of x: repeat 1 and x 0.5 give 1.
            return Math.abs((float) Math.sin(((double) x * Math.PI * repeat)));
        }

        @Override
        public Perioder setRepeat(int times) {
            // Unlike in the triangle functions, the count is stored without limits.
            repeat = times;
            return this;
        }
    }

    public static class ReverseSineFunction extends SineFunction {

        @Override
        public float compute(float x) {
            // Inverts the sine so bars are shortest where SineFunction is tallest: x 0.5 gives 0.
            return 1 - super.compute(x);
        }
    }
}
