/*
 * Draws a line chart of integer values, where each value is a count of seconds: the left axis
 * shows evenly spaced values as clock times and the bottom shows one text label per point. Layout
 * runs once the view has a size, from the first global layout or from setData if the size is
 * already known. prepare() turns the data into pixel positions, label positions and paths. onDraw
 * paints nothing until prepare has finished. The y list passed to setData is overwritten in place
 * with pixel y coordinates.
 */
package com.pelmetor.widget.chart;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pelmetor.widget.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartView extends View implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Colours are opaque ARGB values, built as the alpha byte 0xff plus an RGB part, so this one
     * is 0xff00ffff.
     */
    private int mChartBackground = 0xff000000 + 0x0000ffff;
    private int mLineColor = 0xff000000 + 0x00000000;
    private int mAxisColor = 0xff000000 + 0x00000000;
    private int mDotColor = 0xff000000 + 0x000000ff;
    private int mTextColor = 0xff000000 + 0x00000000;
    //设置坐标轴的宽度
    private int mAxisSize = 4;
    //设置点的半径
    private int mDotRadius = 12;
    private int mLineSize = 4;
    private int mFontSize = 36;

    /**
     * View size in pixels, still 0 until the first global layout.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Plot area that reset() sets to the view size and generateYLabelCoordinates() then shrinks;
     * the Sx/Sy pair is its top-left offset.
     */
    private int mChartWidth;
    private int mChartHeight;
    private int mChartSx;
    private int mChartSy;

    private int mAxisMargin = 12;
    private int mMargin = 24;

    private boolean mAutoScale = true;

    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * After prepare(), both lists hold pixel coordinates of the points, one entry per x label.
     */
    private List<Integer> mXDatas;
    private List<Integer> mYDatas;

    private List<String> mTimeList;

    private List<String> mXLabels;
    private List<String> mYLabels;

    private List<Point> mXLabelCoordinates;
    private List<Point> mYLabelCoordinates;

    private Path mPath = new Path();
    private Path mAxisPath = new Path();

    /**
     * Axis corner point, plus the far end of the x axis and the top end of the y axis.
     */
    private Point mAxisSp;
    private Point mAxisXEp;
    private Point mAxisYEp;

    private int mMaxY = 400;
    private int mMinY = 0;

    private int mYAxisSepareateCount = 4;

    /**
     * Set by prepare(); onDraw skips all drawing while it is false.
     */
    private boolean mDataSettled = false;

    /**
     * True only after setData, so a view without data draws its axes and labels but no line or
     * dots.
     */
    private boolean mDrawLine = false;

    public LineChartView(Context context) {
        super(context);
        init(null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Placeholder data of four empty labels and zero values, so layout can run before setData is
     * called.
     */
    private void assumeData() {
        mXLabels = new ArrayList<String>();
        mYDatas = new ArrayList<Integer>();
        for (int i = 0; i < 4; i++) {
            mXLabels.add("");
            mYDatas.add(0);
        }
    }

    private void drawAxis(Canvas canvas) {
        canvas.drawPath(mAxisPath, mAxisPaint);
    }

    /**
     * The background rectangle spans from the top of the y axis down to the x axis, extended by
     * half a pixel on the left and bottom.
     */
    private void drawBackground(Canvas canvas) {
        canvas.drawRect(mAxisSp.x - 0.5f, mAxisYEp.y, mAxisXEp.x, mAxisSp.y + 0.5f, mBackgroundPaint);
    }

    private void drawDot(Canvas canvas) {
        for (int i = 0; i < mXDatas.size(); i++) {
            canvas.drawCircle(mXDatas.get(i), mYDatas.get(i), mDotRadius, mDotPaint);
        }
    }

    /**
     * X labels are centred on their points; y labels are right-aligned so they end at the label
     * column's right edge.
     */
    private void drawLabel(Canvas canvas) {
        mTextPaint.setTextAlign(Align.CENTER);
        for (int i = 0; i < mXLabels.size(); i++) {
            String id = mXLabels.get(i);
            Point point = mXLabelCoordinates.get(i);
            canvas.drawText(id, point.x, point.y, mTextPaint);
        }

        mTextPaint.setTextAlign(Align.RIGHT);
        for (int i = 0; i < mTimeList.size(); i++) {
            String label = mTimeList.get(i);
            Point point = mYLabelCoordinates.get(i);
            if (i == mTimeList.size() - 1) {
                // The bottom (minimum) y label is always shown as "00:00", whatever the minimum
                // value is.
                label = "00:00";
            }
            canvas.drawText(label, point.x, point.y, mTextPaint);
            // A grid line is drawn at each y label except the bottom one, raised by half the font
            // size (plus 4) so it passes roughly through the text's middle.
            if (i != mTimeList.size() - 1)
                canvas.drawLine(mAxisSp.x, point.y - mFontSize / 2 + 4,mAxisXEp.x,  point.y - mFontSize / 2+4, mAxisPaint );
        }
    }

    private void drawLine(Canvas canvas) {
        canvas.drawPath(mPath, mLinePaint);
    }

    /**
     * With auto-scale, the range is taken from the raw data; otherwise the values from
     * setMinY/setMaxY or the XML attributes are kept.
     */
    private void findMaxMin() {
        if (mAutoScale) {
            mMaxY = mMinY = mYDatas.get(0);
            for (int i = 0; i < mYDatas.size(); i++) {
                int y = mYDatas.get(i);
                if (mMinY > y) {
                    mMinY = y;
                }
                if (mMaxY < y) {
                    mMaxY = y;
                }
            }
        }
    }

    /**
     * Needs pixel coordinates from generateY and the axis points from generateXLabelCoordinates.
     * The axis path runs from the top of the y axis down to the corner, then right along the x
     * axis.
     */
    private void generatePath() {
        mPath.reset();
        mPath.moveTo(mXDatas.get(0), mYDatas.get(0));
        for (int i = 1; i < mXDatas.size(); i++) {

            mPath.lineTo(mXDatas.get(i), mYDatas.get(i));
        }

        mAxisPath.reset();
        mAxisPath.moveTo(mAxisSp.x, mAxisYEp.y);
        mAxisPath.lineTo(mAxisSp.x, mAxisSp.y);
        mAxisPath.lineTo(mAxisXEp.x, mAxisSp.y);
    }

    /**
     * Splits the plot width into equal slots and puts each point at a slot centre. For example,
     * width 400 with 4 labels gives step 100 and x = Sx+50, 150, 250, 350.
     */
    private void generateX() {
        int step = mChartWidth / mXLabels.size();
        int initPos = step / 2 + mChartSx;
        mXDatas = new ArrayList<>();
        for (int i = 0; i < mXLabels.size(); i++) {
            mXDatas.add(i * step + initPos);
        }
    }

    /**
     * Clamps each label's centre so that half its measured width stays within 0..mWidth. The
     * baseline puts the text in the bottom font-height band of the view.
     */
    private void generateXLabelCoordinates() {
        mXLabelCoordinates = new ArrayList<Point>();
        int fontHeight = (int) mTextPaint.getFontSpacing() + 1;
        int offsetForX = (int) (mHeight - fontHeight - mTextPaint.ascent()) + 1;
        for (int i = 0; i < mXLabels.size(); i++) {
            String ccl = mXLabels.get(i) + 0.5f;
            int halfCCLLength = (int) mTextPaint.measureText(ccl) / 2;

            Point point = new Point();
            point.x = mXDatas.get(i);
            point.y = offsetForX;
            point.x = point.x - halfCCLLength < 0 ? halfCCLLength : point.x;
            point.x = point.x + halfCCLLength > mWidth ? mWidth - halfCCLLength : point.x;
            mXLabelCoordinates.add(point);
        }

        // The axis corner sits just above the x label band and mAxisMargin to the right of the y
        // label column.
        mAxisSp = new Point();
        mAxisSp.x = mChartSx + mAxisMargin;
        mAxisSp.y = mHeight - fontHeight - mAxisMargin;

        mAxisXEp = new Point();
        mAxisXEp.x = mWidth;
        mAxisXEp.y = mAxisSp.y;

        mAxisYEp = new Point();
        mAxisYEp.x = mAxisSp.x - mAxisSize;
        mAxisYEp.y = 0;
    }

    /**
     * Maps values into the plot height and flips them so larger values sit higher. For example,
     * height 300 and range 0..400 give factor 0.75, so value 200 becomes 150 and pixel y =
     * 300-150+Sy. The caller's list is overwritten.
     */
    private void generateY() {
        float zoomFactor = (float) mChartHeight / (mMaxY - mMinY);
        for (int i = 0; i < mYDatas.size(); i++) {
            int y = mYDatas.get(i);
            y = (int) ((y - mMinY) * zoomFactor + 0.5f);
            mYDatas.set(i, mChartHeight - y + mChartSy);
        }
    }

    private void generateYLabelCoordinates() {
        // Makes mYAxisSepareateCount+1 labels from the maximum down to the minimum. For example,
        // range 0..400 with count 4 gives 400, 300, 200, 100, 0.
        float stepValue = (float) (mMaxY - mMinY) / mYAxisSepareateCount;
        mYLabels = new ArrayList<String>();
        mTimeList = new ArrayList<String>();
        for (int i = mYAxisSepareateCount; i >= 0; i--) {
            double tempValue = i * stepValue + mMinY;
            int intY = (int) (tempValue + 0.5);
            mYLabels.add(intY + "");
            mTimeList.add(int2Date(intY));
        }

        String longestText = mTimeList.get(0);
        for (int i = 0; i < mTimeList.size(); i++) {
            String temp = mTimeList.get(i);
            if (temp.length() > longestText.length()) {
                longestText = mTimeList.get(i);
            }
        }

        // This is the full width of the longest time text plus one pixel, used both as the right
        // edge of the y labels and as the width taken from the plot area.
        int labelHalfWidth = (int) mTextPaint.measureText(longestText) + 1;

        mChartWidth -=  labelHalfWidth;
        mChartSx += labelHalfWidth;

        int fontHeight = (int) mTextPaint.getFontSpacing() + 1;

        mChartHeight -= fontHeight;
        mChartHeight -= mAxisMargin;

        int offsetHeight = (int) -mTextPaint.ascent();

        mYLabelCoordinates = new ArrayList<Point>();
        // Label rows are spread evenly over the height above the x label band. Adding -ascent
        // turns each row top into a text baseline.
        int availableHeight = (int) (mHeight - fontHeight * 1.5f - mAxisMargin);
        float ySep = (float) availableHeight / mYAxisSepareateCount;
        for (int i = 0; i < mYAxisSepareateCount + 1; i++) {
            Point point = new Point();
            point.x = labelHalfWidth;
            point.y = (int) (i * ySep + 0.5) + offsetHeight;
            mYLabelCoordinates.add(point);
        }
    }

    /**
     * obtainAttrs must run before the paints are set up, so that the paints use the XML values.
     */
    private void init(AttributeSet attrs) {
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (attrs != null)
            obtainAttrs(attrs);
        assumeData();

        mLinePaint.setDither(true);
        mLinePaint.setStrokeJoin(Join.ROUND); //拐角渲染
        mLinePaint.setStrokeCap(Cap.ROUND);  //端点
        mLinePaint.setStyle(Style.STROKE);  //线条样式
        mLinePaint.setColor(mLineColor);
        mLinePaint.setStrokeWidth(mLineSize);

        mTextPaint.setDither(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mFontSize);
        mTextPaint.setTextAlign(Align.LEFT);

        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Style.STROKE);
        mAxisPaint.setDither(true);
        mAxisPaint.setStrokeJoin(Join.ROUND);
        mAxisPaint.setStrokeCap(Cap.ROUND);
        mAxisPaint.setStyle(Style.STROKE);
        mAxisPaint.setColor(mAxisColor);
        mAxisPaint.setStrokeWidth(mAxisSize);

        mDotPaint.setDither(true);
        mDotPaint.setStyle(Style.FILL);
        mDotPaint.setColor(mDotColor);

        mBackgroundPaint.setDither(true);
        mBackgroundPaint.setStyle(Style.FILL_AND_STROKE);
        mBackgroundPaint.setColor(mChartBackground);
    }

    /**
     * Formats seconds as m:ss, or h:mm:ss when there is at least one hour. For example, 3725 gives
     * "1:02:05" and 125 gives "02:05".
     */
    private String int2Date(int t) {
        int hour = t / 3600;
        int minute = t / 60 - hour * 60;
        int second = t % 60;
        String result = "";
        if (hour > 0)
            result = hour + ":";
        result += ((minute >= 10) ? minute : ("0" + minute)) + ":";
        result += ((second >= 10) ? second : "0" + second) + "";

        return result;
    }

    private void obtainAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LineChartView);
        mChartBackground = typedArray.getColor(R.styleable.LineChartView_chartBackground, 0xff000000 + 0x0000ffff);
        mLineColor = typedArray.getColor(R.styleable.LineChartView_curveColor, 0xff000000 + 0x00000000);
        mAxisColor = typedArray.getColor(R.styleable.LineChartView_axisColor, 0xff000000 + 0x00000000);
        mDotColor = typedArray.getColor(R.styleable.LineChartView_dotColor, 0xff000000 + 0x000000ff);
        mTextColor = typedArray.getColor(R.styleable.LineChartView_textColor, 0xff000000 + 0x00000000);
        // Dimensions are rounded to whole pixels by adding 0.5 and truncating.
        mAxisSize = (int) (typedArray.getDimension(R.styleable.LineChartView_axisStrokeWidth, 4f) + 0.5);
        mDotRadius = (int) (typedArray.getDimension(R.styleable.LineChartView_dotRadius, 12f) + 0.5);
        mLineSize = (int) (typedArray.getDimension(R.styleable.LineChartView_lineStrokeWidth, 4f) + 0.5);
        mFontSize = (int) (typedArray.getDimension(R.styleable.LineChartView_fontSize, 36f) + 0.5);
        mAxisMargin = (int) (typedArray.getDimension(R.styleable.LineChartView_axisMargin, 12f) + 0.5);
        mAutoScale = typedArray.getBoolean(R.styleable.LineChartView_autoScale, true);
        mYAxisSepareateCount = typedArray.getInt(R.styleable.LineChartView_yx, 4);
        mMinY = typedArray.getInt(R.styleable.LineChartView_minY, 0);
        mMaxY = typedArray.getInt(R.styleable.LineChartView_maxY, 400);
        typedArray.recycle();
    }

    /**
     * The order matters. Y label layout shrinks the plot area that generateX and generateY use. X
     * label layout sets the axis points used by generatePath. generateY must come after
     * findMaxMin, because it replaces the values with pixels.
     */
    private void prepare() {
        findMaxMin();
        generateYLabelCoordinates();
        generateX();
        generateXLabelCoordinates();
        generateY();
        generatePath();
        mDataSettled = true;
    }

    /**
     * Must run before each prepare(), because prepare subtracts the label sizes from these fields.
     */
    private void reset() {
        mChartWidth = mWidth;
        mChartHeight = mHeight;
        mChartHeight -= 2 * mMargin;
        mChartSy = mMargin;
        mChartSx = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mDataSettled)
            return;
        drawBackground(canvas);
        drawLabel(canvas);
        drawAxis(canvas);
        if (mDrawLine) {
            drawLine(canvas);
            drawDot(canvas);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onGlobalLayout() {
        // removeOnGlobalLayoutListener only exists from API 16, so older devices use the older
        // method name. Removing the listener makes this run once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }

        mWidth = getWidth();
        mHeight = getHeight();
        reset();
        // If setData came before layout, this is where its data is prepared.
        if (mYDatas != null && mXLabels != null) {
            prepare();
        }
    }

    /**
     * These setters take effect only at the next prepare(); with auto-scale on, findMaxMin
     * replaces the min and max.
     */
    public void setAutoScale(boolean b) {
        mAutoScale = b;
    }

    public void setData(List<String> xLabels, List<Integer> yDatas) {
        this.mXLabels = xLabels;
        this.mYDatas = yDatas;

        reset();
        mDrawLine = true;
        // Before the first layout the size is 0, so preparation is left to onGlobalLayout.
        if (mWidth != 0 && mHeight != 0) {
            prepare();
        }
        invalidate();
    }

    public void setMaxY(int MaxY) {
        this.mMaxY = MaxY;
    }

    public void setMinY(int MinY) {
        this.mMinY = MinY;
    }

}
