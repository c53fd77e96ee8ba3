/*
 * Draws a circular progress indicator: a background ring or disc, an optional percent label in the
 * middle, and a progress arc or wedge starting at startAngle. Colors, ring width, max and styles
 * come from RoundProgressBar attributes at construction; the text size is always 11 sp.
 * setProgress validates and clamps the value under the object's lock and schedules a redraw.
 * onDraw then rebuilds the whole picture from the current fields with one shared Paint.
 */
package com.syrorio.raz.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.syrorio.raz.R;
import com.syrorio.raz.util.DeviceUtil;

public class RoundProgressBar extends View {
    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * 圆环的颜色
     */
    private int cricleColor;
    /**
     * 圆环进度的颜色
     */
    private int cricleProgressColor;
    /**
     * 中间文本的颜色
     */
    private int textColor;
    /**
     * 中间文本的字号
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;
    /**
     * 最大进度
     */
    private long max;

    /**
     * 当前进度
     */
    private long progress;

    /**
     * 是否显示中间文本
     */
    private boolean textDisplayable;

    /**
     * 进度是否使用圆形笔触
     */
    private boolean capRounded;

    /**
     * 进度的风格，实心 或者 空心
     */
    private int style;

    /**
     * 0 draws the background ring as a stroke. Any other value fills it as a disc.
     */
    private int backgroundStyle;

    /**
     * Degrees in Canvas terms run clockwise from 3 o'clock, so the default of -90 starts at 12
     * o'clock.
     */
    private int startAngle;

    /**
     * These match the values read from the style attribute. Any other style draws no progress arc
     * and no label.
     */
    private static final int STROKE = 0;
    private static final int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);

        // 获取自定义属性和默认值
        cricleColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.TRANSPARENT);
        cricleProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);
        textSize = DeviceUtil.sp2px(11);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        capRounded = mTypedArray.getBoolean(R.styleable.RoundProgressBar_isCap, false);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);
        backgroundStyle = mTypedArray.getInt(R.styleable.RoundProgressBar_backgroundStyle, 0);
        startAngle = mTypedArray.getInt(R.styleable.RoundProgressBar_startAngle, -90);

        mTypedArray.recycle();
    }

    public int getCricleColor() {
        return cricleColor;
    }

    /**
     * The color, width and text setters take effect on the next draw; only setProgress schedules
     * one.
     */
    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public synchronized long getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        // Zero passes this check; onDraw then gets a non-numeric percent and draws an empty
        // arc sweep.
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized long getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(long progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above max are clamped: 150 with max 100 becomes 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Half the width serves as both center coordinates, so the ring fits a square as wide as
        // the view. The radius backs off half the stroke so the ring's outer edge touches the
        // bounds: width 100 with roundWidth 5 gives center 50 and radius (int) 47.5 = 47.
        int center = getWidth() / 2; //获取圆心的x坐标
        int radius = (int) (center - roundWidth / 2); //圆环的半径
        paint.setColor(cricleColor); //设置圆环的颜色
        if (backgroundStyle == 0) {
            paint.setStyle(Paint.Style.STROKE); //设置空心
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        canvas.drawCircle(center, center, radius, paint); //画出圆环
        Log.e("log", center + "");
        // A stroke width of 0 is a hairline, so the text is not thickened.
        paint.setStrokeWidth(0); //文字不描边
        paint.setColor(textColor);//画字体，防止被圆环盖住
        paint.setTextSize(textSize); //设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD); //设置字体
        // The percent is truncated toward zero: 30 of 200 gives 15, and 1 of 300 gives 0, which
        // hides the label.
        int percent = (int) (((float) progress / (float) max) * 100);//中间的进度百分比
        float textWidth = paint.measureText(percent + "%");   //测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // The label is drawn only for the stroke style and a non-zero percent. Its baseline sits
        // textSize / 2 below the center to roughly center the digits vertically.
        if (textDisplayable && percent != 0 && style == STROKE) {
            canvas.drawText(percent + "%", center - textWidth / 2, center + textSize / 2, paint); //画出进度百分
        }

        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(cricleProgressColor);  //设置进度的颜色
        // The round cap stays on the shared paint for all later draws. capRounded never changes
        // after construction.
        if (capRounded) {
            paint.setStrokeCap(Paint.Cap.ROUND);//画笔笔触类型
        }
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);  //用于定义的圆弧的形状和大小的界限

        float angle;
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                angle = startAngle;
                // The sweep uses long integer math, dropping any remainder: 30 * 360 / 200 = 54
                // degrees. A max of 0 gives no sweep.
                canvas.drawArc(oval, angle, max == 0 ? 0 : progress * 360 / max, false, paint);  //根据进度画圆弧
                break;
            }
            case FILL: {
                // useCenter true draws a pie wedge rather than an arc. Progress 0 skips the draw
                // entirely.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    angle = startAngle;
                    canvas.drawArc(oval, angle, max == 0 ? 0 : progress * 360 / max, true, paint);  //根据进度画圆弧
                }

                break;
            }
        }
    }
}
