/*
 * Draws a circular progress indicator: a full background ring, a primary progress arc, a secondary
 * arc that continues from the primary one, and up to three centred text blocks (top, centre,
 * bottom). Sizes, colours, texts and values come from XML attributes in init, or from built-in
 * defaults when no attribute set is given. The public setters change one value and by default post
 * a redraw. onDraw then passes the view centre to each draw helper. All helpers share one Paint,
 * so each sets its own style, colour and size before drawing.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

  private static final int DEFAULT_PROGRESS_FOREGROUND_COLOR = Color.BLUE;
  private static final int DEFAULT_PROGRESS_BACKGROUND_COLOR = Color.GRAY;
  private static final int DEFAULT_SECONDARY_FOREGROUND_COLOR = Color.YELLOW;
  private static final int DEFAULT_RING_THICKNESS = 10;
  private static final int DEFAULT_RADIUS = 100;
  private static final int DEFAULT_TEXT_LINE_SPACE = 5;
  private static final int DEFAULT_GAP_BETWEEN_TOP_AND_CENTER = 10;
  private static final int DEFAULT_GAP_BETWEEN_BOTTOM_AND_CENTER = 10;

  /**
   * mProgress and mSecondProgress are divided by mMaxValue to get sweep angles, so they are in the
   * same units as the maximum rather than percentages.
   */
  private int mMaxValue;
  private int mProgress;
  private int mSecondProgress;

  private int mColorProgressForeground;
  private int mColorSecondaryProgressForeground;
  private int mColorProgressBackground;
  private int mRingThickness;
  private int mRadius;
  /**
   * Zero means the background ring uses mRingThickness; any other value overrides only the
   * background ring's stroke.
   */
  private int mBackgroundCircleThickness;

  /**
   * Created lazily and reset on each draw, so one rectangle is reused by both arc helpers instead
   * of being allocated per frame.
   */
  private RectF mRect;
  private Paint  mPaint;

  private String mCenterText = "";
  private int    mColorCenterText;
  private int    mInnerTextLineSpace;
  private int    mCenterTextSize;

  private String mTopText;
  private int    mColorTopText;
  private int    mTopTextSize;
  private int    mGapTopToCenter;

  private String mBottomText;
  private int    mColorBottomText;
  private int    mBottomTextSize;
  private int    mGapBottomToCenter;

  public CircleProgressView(Context context) {
    this(context, null);
  }

  public CircleProgressView(Context context, AttributeSet attrs) {
    // Uses the theme attribute as the default style, so a theme can restyle every instance that
    // does not set attributes directly.
    this(context, attrs, R.attr.CircleProgressViewStyle);
  }

  public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The fallback style resource supplies values when neither the XML nor the theme attribute
    // sets them.
    init(attrs, defStyleAttr, R.style.DefaultCircleProgressViewStyle);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    init(attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Returns the y just below the centre text block, which is centred vertically on y;
   * drawBottomText measures from here.
   */
  private int getInnerTextBottom(Canvas canvas, int x, int y) {
    String[] lines = mCenterText.split("\n");
    int blockHeight = lines.length * mCenterTextSize + (lines.length - 1) * mInnerTextLineSpace;
    return y + Math.round(blockHeight / 2.0f);
  }

  /**
   * Example: two centre lines at size 25 with spacing 5 give a block of 2*25+1*5 = 55, and
   * round(27.5) = 28, so the top is y-28.
   */
  private int getInnerTextTop(Canvas canvas, int x, int y) {
    String[] lines = mCenterText.split("\n");
    int blockHeight = lines.length * mCenterTextSize + (lines.length - 1) * mInnerTextLineSpace;
    return y - Math.round(blockHeight / 2.0f);
  }

  /**
   * Defaults are set first so they still apply when attrs is null; the typed array then falls back
   * to these defaults attribute by attribute.
   */
  private void init(AttributeSet attrs, int defStyle, int defaultStyleResId) {
    mRadius = DEFAULT_RADIUS;
    mRingThickness = DEFAULT_RING_THICKNESS;
    mColorCenterText = mColorProgressForeground = DEFAULT_PROGRESS_FOREGROUND_COLOR;
    mColorProgressBackground = DEFAULT_PROGRESS_BACKGROUND_COLOR;
    mInnerTextLineSpace = DEFAULT_TEXT_LINE_SPACE;
    // The centre text size scales with the default radius: round(100/4) = 25 px.
    mCenterTextSize = Math.round(mRadius / 4.0f);
    mColorTopText = mColorBottomText = mColorCenterText;
    mTopTextSize = mBottomTextSize = mCenterTextSize;
    mGapTopToCenter = DEFAULT_GAP_BETWEEN_TOP_AND_CENTER;
    mGapBottomToCenter = DEFAULT_GAP_BETWEEN_BOTTOM_AND_CENTER;
    mColorSecondaryProgressForeground = DEFAULT_SECONDARY_FOREGROUND_COLOR;
    mMaxValue = 100;

    if (attrs != null) {
      TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgressView,
          defStyle, defaultStyleResId);
      // Read before the other values; it stays 0, meaning "same as the ring", unless the attribute
      // is set.
      mBackgroundCircleThickness = ta.getDimensionPixelOffset(
          R.styleable.CircleProgressView_backgroundCircleThickness, 0);
      mRadius = ta.getDimensionPixelSize(R.styleable.CircleProgressView_circleRadius, mRadius);
      mRingThickness = ta.getDimensionPixelSize(R.styleable.CircleProgressView_ringThickness,
          mRingThickness);
      mColorCenterText = ta.getColor(R.styleable.CircleProgressView_colorProgressText,
          mColorCenterText);
      // Top and bottom colours default to the centre text colour just read, so setting only the
      // centre colour recolours all three.
      mColorTopText = ta.getColor(R.styleable.CircleProgressView_topTextColor, mColorCenterText);
      mColorBottomText = ta.getColor(R.styleable.CircleProgressView_BottomTextColor,
          mColorCenterText);

      mCenterText = ta.getString(R.styleable.CircleProgressView_progressText);
      mTopText = ta.getString(R.styleable.CircleProgressView_topText);
      mBottomText = ta.getString(R.styleable.CircleProgressView_bottomText);

      mColorProgressBackground = ta.getColor(
          R.styleable.CircleProgressView_colorProgressBackground, mColorProgressBackground);
      mColorProgressForeground = ta.getColor(
          R.styleable.CircleProgressView_colorProgressForeground, mColorProgressForeground);
      mColorSecondaryProgressForeground = ta.getColor(
          R.styleable.CircleProgressView_colorSecondaryProgressForeground,
          DEFAULT_SECONDARY_FOREGROUND_COLOR);

      mCenterTextSize = ta.getDimensionPixelSize(R.styleable.CircleProgressView_progressTextSize,
          mCenterTextSize);
      // The centre size must be read before these lines, because it is the fallback for the top
      // and bottom sizes.
      mTopTextSize = ta.getDimensionPixelSize(R.styleable.CircleProgressView_topTextSize,
          mCenterTextSize);
      mBottomTextSize = ta.getDimensionPixelSize(R.styleable.CircleProgressView_bottomTextSize,
          mCenterTextSize);
      mGapTopToCenter = ta.getDimensionPixelSize(R.styleable.CircleProgressView_gapBetweenTopAndCenter,
          DEFAULT_GAP_BETWEEN_TOP_AND_CENTER);
      mGapBottomToCenter = ta.getDimensionPixelSize(R.styleable.CircleProgressView_gapBetweenBottomAndCenter,
          DEFAULT_GAP_BETWEEN_BOTTOM_AND_CENTER);

      mMaxValue = ta.getInt(R.styleable.CircleProgressView_maxValue, 100);
      mProgress = ta.getInt(R.styleable.CircleProgressView_progress_percent, 0);
      mSecondProgress = ta.getInt(R.styleable.CircleProgressView_secondary_progress_percent, 0);
      ta.recycle();
    }

    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    // Centre alignment makes every drawText call at cx centre its line horizontally on the ring.
    mPaint.setTextAlign(Paint.Align.CENTER);
  }

  /**
   * The thickness field is swapped temporarily and then restored, so the later arcs still use the
   * normal ring thickness.
   */
  protected void drawBackgroundRing(Canvas canvas, int cx, int cy) {
    int newRing = mRingThickness;
    mPaint.setStyle(Paint.Style.STROKE);
    if (mBackgroundCircleThickness != 0) {
      mRingThickness = mBackgroundCircleThickness;
    }
    mPaint.setStrokeWidth(mRingThickness);

    mPaint.setColor(mColorProgressBackground);
    // Insetting the radius by half the stroke keeps the ring's outer edge at mRadius: with radius
    // 100 and thickness 10, the circle is drawn at 95.
    canvas.drawCircle(cx, cy, mRadius - ((float) mRingThickness) / 2, mPaint);

    mRingThickness = newRing;
  }

  /**
   * Stacks the bottom lines below the centre block, separated from it by mGapBottomToCenter, using
   * the centre line spacing between lines.
   */
  protected void drawBottomText(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mColorBottomText);
    mPaint.setTextSize(mBottomTextSize);
    // A null centre text becomes "" so the split inside getInnerTextBottom does not throw when
    // only the bottom text is set.
    if (TextUtils.isEmpty(mCenterText)) {
      mCenterText = "";
    }

    String[] lines = mBottomText.split("\n");
    int blockHeight = lines.length * mBottomTextSize + (lines.length - 1) * mInnerTextLineSpace;
    int startY = getInnerTextBottom(canvas, cx, cy) + mGapBottomToCenter + Math.round(blockHeight);
    for (String line : lines) {
      canvas.drawText(line, cx, startY, mPaint);
      startY += (mBottomTextSize + mInnerTextLineSpace);
    }
  }

  /**
   * Draws the primary arc clockwise from the 90° position, the bottom of the circle.
   */
  protected void drawForegroundRing(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(mRingThickness);
    mPaint.setColor(mColorProgressForeground);

    if (mRect == null) {
      mRect = new RectF();
    }
    // Emptying the rect and offsetting it puts it at the centre point; the negative inset then
    // expands it. With radius 100 and thickness 10 it expands by 95 on each side, matching the
    // background ring.
    mRect.setEmpty();
    mRect.offset(cx, cy);
    mRect.inset(((float) mRingThickness) / 2 - mRadius, ((float) mRingThickness) / 2 - mRadius);
    // Example: progress 30 of 100 sweeps 0.3*360 = 108°.
    float sweepAngle = ((float) mProgress) / mMaxValue * 360;
    canvas.drawArc(mRect, 90, sweepAngle, false, mPaint);
  }

  /**
   * Each line's baseline is one text size below the running top, so the first line's glyphs sit
   * inside the block computed by getInnerTextTop.
   */
  protected void drawInnerText(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mColorCenterText);
    mPaint.setTextSize(mCenterTextSize);
    int startY = getInnerTextTop(canvas, cx, cy);
    String[] lines = mCenterText.split("\n");
    for (String line : lines) {
      canvas.drawText(line, cx, startY + mCenterTextSize, mPaint);
      startY += (mCenterTextSize + mInnerTextLineSpace);
    }
  }

  /**
   * Starts where the primary arc ends, so the two arcs appear end to end. The secondary value is
   * an additional length, not a cumulative position.
   */
  protected void drawSecondaryForegroundRing(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.STROKE);
    mPaint.setStrokeWidth(mRingThickness);
    mPaint.setColor(mColorSecondaryProgressForeground);

    if (mRect == null) {
      mRect = new RectF();
    }
    mRect.setEmpty();
    mRect.offset(cx, cy);
    mRect.inset(((float) mRingThickness) / 2 - mRadius, ((float) mRingThickness) / 2 - mRadius);
    float progressSweepAngle = ((float) mProgress) / mMaxValue * 360;
    float secondarySweepAngle = ((float) mSecondProgress) / mMaxValue * 360;

    // Example: progress 30 and secondary 20 of 100 start at 90+108 = 198° and sweep 72°.
    canvas.drawArc(mRect, (90 + progressSweepAngle), secondarySweepAngle, false, mPaint);
  }

  /**
   * Stacks the top lines above the centre block: the block's top edge sits mGapTopToCenter plus
   * the top block height above the centre block's top.
   */
  protected void drawTopText(Canvas canvas, int cx, int cy) {
    mPaint.setStyle(Paint.Style.FILL);
    mPaint.setColor(mColorTopText);
    mPaint.setTextSize(mTopTextSize);
    // A null centre text becomes "" so getInnerTextTop can split it when only the top text is set.
    if (TextUtils.isEmpty(mCenterText)) {
      mCenterText = "";
    }

    String[] lines = mTopText.split("\n");
    int blockHeight = lines.length * mTopTextSize + (lines.length - 1) * mInnerTextLineSpace;
    int startY = getInnerTextTop(canvas, cx, cy) - mGapTopToCenter - Math.round(blockHeight);
    for (String line : lines) {
      canvas.drawText(line, cx, startY + mTopTextSize, mPaint);
      startY += (mTopTextSize + mInnerTextLineSpace);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int width = getWidth();
    int height = getHeight();
    // Skips drawing before layout has given the view a size.
    if (width <= 0 || height <= 0) {
      return;
    }

    // draw background ring
    int cx = Math.round(width / 2.0f);
    int cy = Math.round(height / 2.0f);
    drawBackgroundRing(canvas, cx, cy);

    // draw foreground ring
    if (mProgress > 0) {
      drawForegroundRing(canvas, cx, cy);
    }

    // The secondary arc is drawn after the primary one and the text is drawn last, so each
    // overlaps what was drawn before it.
    if (mSecondProgress > 0) {
      drawSecondaryForegroundRing(canvas, cx, cy);
    }

    // draw inner text
    if (!TextUtils.isEmpty(mCenterText)) {
      drawInnerText(canvas, cx, cy);
    }
    
    if (!TextUtils.isEmpty(mTopText)) {
        drawTopText(canvas, cx, cy);
    }
    
    if (!TextUtils.isEmpty(mBottomText)) {
        drawBottomText(canvas, cx, cy);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Replaces whatever size the parent offered with the circle diameter plus padding: the default
    // radius 100 with no padding gives 200×200.
    setMeasuredDimension(getPaddingLeft() + mRadius * 2 + getPaddingRight(), getPaddingTop()
        + mRadius * 2 + getPaddingBottom());
  }

  /**
   * postInvalidate can be called from a non-UI thread; the new thickness applies only to the
   * background ring.
   */
  public void setBackgroundCircleThickness(int backgroundCircleThickness) {
    mBackgroundCircleThickness = backgroundCircleThickness;
    postInvalidate();
  }

  public void setBootomText(String bottomText) {
    setBootomText(bottomText, true);
  }

  /**
   * Passing false stores the value without a redraw, so several fields can be changed before one
   * postInvalidate.
   */
  public void setBootomText(String bottomText, boolean invalidate) {
    mBottomText = bottomText;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setInnerText(String progressText) {
    setInnerText(progressText, true);
  }

  public void setInnerText(String progressText, boolean invalidate) {
    mCenterText = progressText;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setMaxValue(int maxValue) {
    setMaxValue(maxValue, true);
  }

  /**
   * The value is used as a divisor when the arcs are drawn.
   */
  public void setMaxValue(int maxValue, boolean invalidate) {
    mMaxValue = maxValue;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setProgress(int progress) {
    setProgress(progress, true);
  }

  /**
   * Values of 0 or less make onDraw skip the primary arc.
   */
  public void setProgress(int progress, boolean invalidate) {
    mProgress = progress;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setSecondaryProgress(int secondaryProgress) {
    setSecondaryProgress(secondaryProgress, true);
  }

  public void setSecondaryProgress(int secondaryProgress, boolean invalidate) {
    mSecondProgress = secondaryProgress;
    if (invalidate) {
      postInvalidate();
    }
  }

  public void setTopText(String topText) {
    setTopText(topText, true);
  }

  public void setTopText(String topText, boolean invalidate) {
    mTopText = topText;
    if (invalidate) {
      postInvalidate();
    }
  }
}
