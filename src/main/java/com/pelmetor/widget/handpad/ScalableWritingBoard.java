/*
 * Keeps one matrix that maps picture coordinates to view coordinates, and a list of strokes stored
 * in picture coordinates. Touches go to drawing when drawing is enabled; otherwise, with gestures
 * enabled, they go to the pinch and pan detectors, which change only that matrix. Drawing maps
 * each touch point through the inverse matrix, and onDraw applies the matrix to the picture and
 * the strokes together. A new picture or a change of view size only marks the matrix for
 * refitting; the next draw rebuilds it, which also drops any zoom or pan.
 */
package com.pelmetor.widget.handpad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture to write on. With gestures enabled it pans and zooms; with drawing enabled a finger
 * draws strokes (or erases ink in eraser mode). Strokes are kept in picture coordinates, so they
 * move and scale with the picture, and back() takes the last one away.
 */
public class ScalableWritingBoard extends View {
    /**
     * The zoom is kept between half and five times the picture's own size. These limits apply to
     * pinching only; fit() sets whatever scale the view needs.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5.0f;

    /**
     * Each stroke keeps the paint it started with, so later changes to colour, thickness or eraser
     * mode leave strokes already drawn as they are.
     */
    private static class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    /**
     * The strokes in drawing order. An eraser stroke clears only the ink of strokes listed before
     * it, and back() removes from the end.
     */
    private final List<Stroke> mStrokes = new ArrayList<>();
    /**
     * Only uniform scales and translations are ever applied to the matrix, so MSCALE_X is the
     * zoom.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    /**
     * A reused buffer holding the touch point in view coordinates, and then in picture coordinates
     * after mapping.
     */
    private final float[] mPoint = new float[2];
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private Bitmap mBitmap;
    private Stroke mCurrent;
    private boolean mEnableGesture = true;
    private boolean mEnableDrawing = true;
    private boolean mEraserMode;
    private int mColor = Color.BLACK;
    private float mThickness = 4;
    private int mBoardColor = Color.TRANSPARENT;
    /**
     * The fit is done in onDraw because a picture may arrive before the view has a size.
     */
    private boolean mFitPending;

    public ScalableWritingBoard(Context context) {
        this(context, null);
    }

    public ScalableWritingBoard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalableWritingBoard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The eraser clears ink with CLEAR on an offscreen layer; that needs a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the factor so the resulting zoom lands on the limit. For example, at zoom
                // 4 a factor of 1.5 would give 6, so the factor becomes 1.25 and the zoom becomes
                // 5.
                if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                } else if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                }
                // Scaling about the focus point keeps the picture under the fingers still.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The scroll distance is the old position minus the new one, so it is negated to
                // move the picture with the finger.
                mMatrix.postTranslate(-distanceX, -distanceY);
                invalidate();
                return true;
            }
        });
    }

    /**
     * Existing strokes are kept at the same picture coordinates, and the refit resets the zoom and
     * pan.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mFitPending = true;
        requestLayout();
        invalidate();
    }

    public void setEnableGesture(boolean enable) {
        mEnableGesture = enable;
    }

    public void setEnableDrawing(boolean enable) {
        mEnableDrawing = enable;
        // Drops the stroke being drawn, so further moves cannot extend it.
        mCurrent = null;
    }

    public boolean isSupportEraser() {
        return true;
    }

    public boolean isEraserMode() {
        return mEraserMode;
    }

    public void setEraserMode(boolean eraserMode) {
        // Like the colour and the thickness, this is read only when the next stroke starts.
        mEraserMode = eraserMode;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * The thickness is in screen pixels at the current zoom.
     */
    public void setThickness(float thickness) {
        // The width is divided by the zoom when a stroke starts. For example, 4 at zoom 2 gives a
        // 2 px path in the picture, which shows 4 px wide now and 8 px wide at zoom 4.
        mThickness = thickness;
    }

    @Override
    public void setBackgroundColor(int color) {
        // super is not called, so the view's own background is left alone. This colour is filled
        // over the whole view in onDraw, before the matrix is applied, so panning and zooming do
        // not move it.
        mBoardColor = color;
        invalidate();
    }

    /**
     * Takes the last stroke away.
     */
    public void back() {
        // An eraser stroke is a stroke too, so back() can bring erased ink back.
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        mStrokes.clear();
        // Clearing mCurrent stops moves of an unfinished touch from extending a path that is no
        // longer in the list.
        mCurrent = null;
        invalidate();
    }

    /**
     * Whether any stroke stands on the board.
     */
    public boolean isDraw() {
        return !mStrokes.isEmpty();
    }

    /**
     * The picture at its own size with the strokes on it, over the given background colour. With
     * no picture, the view's size is used.
     */
    public Bitmap getContentBitmap(int backgroundColor) {
        // The output is in picture coordinates with no matrix applied, so ink beyond the picture's
        // edges is cut off. Without a picture the size falls back to the view's, at least 1 px,
        // because createBitmap does not accept a zero size.
        int width = mBitmap != null ? mBitmap.getWidth() : Math.max(1, getWidth());
        int height = mBitmap != null ? mBitmap.getHeight() : Math.max(1, getHeight());
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(backgroundColor);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
        drawStrokes(canvas);
        return out;
    }

    private float getScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any resize marks the picture for refitting, so the user's zoom and pan are lost.
        mFitPending = true;
    }

    /**
     * Fits the picture inside the view, centred.
     */
    private void fit() {
        // The flag is cleared first, so with no picture or no size the matrix stays at identity
        // and no retry happens until the next trigger.
        mFitPending = false;
        mMatrix.reset();
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The picture is scaled to fit whole and then centred. For example, a 2000×1000 picture in
        // a 1080×1920 view gets scale min(0.54, 1.92) = 0.54, becomes 1080×540, and is moved down
        // by (1920 − 540) / 2 = 690.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mFitPending) {
            fit();
        }
        canvas.drawColor(mBoardColor);
        canvas.save();
        canvas.concat(mMatrix);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        }
        drawStrokes(canvas);
        canvas.restore();
    }

    /**
     * Ink goes on a layer of its own, so the eraser takes ink away and leaves the picture.
     */
    private void drawStrokes(Canvas canvas) {
        if (mStrokes.isEmpty()) {
            return;
        }
        // Null bounds make the layer cover the whole clip. restoreToCount then composites the
        // layer over whatever was drawn beneath it.
        int count = canvas.saveLayer(null, null);
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Drawing takes precedence: while it is enabled the gesture detectors receive nothing, and
        // both modes are enabled by default.
        if (mEnableDrawing) {
            return draw(event);
        }
        if (mEnableGesture) {
            mScaleDetector.onTouchEvent(event);
            mGestureDetector.onTouchEvent(event);
            return true;
        }
        // With both modes off, the event gets the plain view handling.
        return super.onTouchEvent(event);
    }

    private boolean draw(MotionEvent event) {
        // The inverse is rebuilt for each event, because the matrix may have changed since the
        // last touch.
        mMatrix.invert(mInverse);
        mPoint[0] = event.getX();
        mPoint[1] = event.getY();
        mInverse.mapPoints(mPoint);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                // Dividing by the zoom keeps the stroke the set thickness on screen at the moment
                // it is drawn.
                paint.setStrokeWidth(mThickness / getScale());
                if (mEraserMode) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    paint.setColor(mColor);
                }
                mCurrent = new Stroke(paint);
                mCurrent.path.moveTo(mPoint[0], mPoint[1]);
                // A tap leaves a dot.
                mCurrent.path.lineTo(mPoint[0] + 0.1f, mPoint[1]);
                // The stroke is listed as soon as the finger goes down, so it shows while being
                // drawn and back() can remove it.
                mStrokes.add(mCurrent);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive with no current stroke, for example after drawing was toggled
                // or the board was cleared during a touch.
                if (mCurrent != null) {
                    mCurrent.path.lineTo(mPoint[0], mPoint[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                break;
            // Other actions, such as a second finger going down, change nothing and trigger no
            // redraw. Moves keep following the first pointer's coordinates.
            default:
                return true;
        }
        invalidate();
        return true;
    }
}
