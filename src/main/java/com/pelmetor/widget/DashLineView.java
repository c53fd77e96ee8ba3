/*
 * Draws a horizontal dashed line along its top edge, across its measured width. Dash, gap, stroke
 * width and colour are read once from attributes in init and baked into a single Paint and path
 * effect.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DashLineView extends View {

    private Paint mPaint;
    private Path mPath;
    private DashPathEffect mEffect;
    /**
     * These are the defaults used when neither attributes nor style set a value; the attributes
     * are read as pixel dimensions and truncated to int.
     */
    private int mDashLength = 3;
    private int mLineLength = 9;
    private int mStrokeWidth = 3;
    private int mColor = 0xFF00BDE5;

    public DashLineView(Context context) {
        this(context,null);
    }

    public DashLineView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.DashLineViewStyle);
    }

    public DashLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.DashLineView, defStyle, R.style.DefaultDashLineViewStyle);
        mDashLength = (int) a.getDimension(R.styleable.DashLineView_dashLength, mDashLength);
        mLineLength = (int) a.getDimension(R.styleable.DashLineView_lineLength, mLineLength);
        mStrokeWidth = (int) a.getDimension(R.styleable.DashLineView_strokeLineWidth, mStrokeWidth);
        mColor = a.getColor(R.styleable.DashLineView_strokeColor, mColor);
        a.recycle();

        // The paint and effect are built once here, and nothing rebuilds them afterwards.
        setupPaint();
    }

    private void setupPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(mColor);

        mPath = new Path();
        // The interval array is {lineLength, dashLength}, so lineLength is the drawn segment and
        // dashLength the blank; the defaults give 9 px on and 3 px off.
        mEffect = new DashPathEffect(new float[]{mLineLength, mDashLength}, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // The path runs at y = 0, so the stroke is centred on the top edge.
        mPath.moveTo(0,0);
        mPath.lineTo(getMeasuredWidth(), 0);
        mPaint.setPathEffect(mEffect);
        canvas.drawPath(mPath, mPaint);
    }

}
