/*
 * Clips a FrameLayout's drawing to rounded corners. Children are drawn into an offscreen layer.
 * Each corner's area outside its quarter circle is then painted with a DST_OUT paint, which erases
 * the layer there, and restoring the layer composites the result. Each corner takes its radius
 * from its own attribute, defaulting to 8 dp, and a positive radius attribute replaces all four.
 */
package com.syrorio.raz.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syrorio.raz.R;
import com.syrorio.raz.util.DeviceUtil;

public class RoundAngleFrameLayout extends FrameLayout {

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    private Paint paint;
    private Paint layerPaint;

    private float radius;

    public RoundAngleFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
        // Defaults are converted from dp with DeviceUtil.dp2px. getDimension returns pixels when
        // an attribute is set.
        topLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, DeviceUtil.dp2px(getResources(), 8.0F));
        topRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius, DeviceUtil.dp2px(getResources(), 8.0F));
        bottomLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius, DeviceUtil.dp2px(getResources(), 8.0F));
        bottomRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius, DeviceUtil.dp2px(getResources(), 8.0F));

        // 0 here means unset, so only a positive value overrides the four corner radii.
        radius = ta.getDimension(R.styleable.RoundAngleFrameLayout_radius, 0);

        if (radius > 0) {
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomLeftRadius = radius;
            bottomRightRadius = radius;
        }

        ta.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // DST_OUT keeps the destination scaled by one minus the source alpha, so this opaque paint
        // clears pixels fully. Its white color never shows.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // A radius of zero or less leaves this corner square. The same check guards the other
        // three corners.
        if (topLeftRadius <= 0) {
            return;
        }
        // The path runs from (0, r) to the corner at (0, 0) and on to (r, 0). It then arcs
        // counterclockwise on the circle centered at (r, r), from its top point to its left point,
        // ending back at (0, r). Closing it leaves only the sliver between the corner and the arc;
        // with r = 16 px, that is everything outside a quarter circle of radius 16.
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.lineTo(0, 0);
        path.lineTo(topLeftRadius, 0);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius <= 0) {
            return;
        }
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - topRightRadius, 0);
        path.lineTo(width, 0);
        path.lineTo(width, topRightRadius);
        // The oval is centered at (width - r, r). The arc sweeps from its right point back to its
        // top point, which is where the path started.
        path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius <= 0) {
            return;
        }
        int height = getHeight();
        Path path = new Path();
        path.moveTo(0, height - bottomLeftRadius);
        path.lineTo(0, height);
        path.lineTo(bottomLeftRadius, height);
        // The oval is centered at (r, height - r). The arc sweeps clockwise from its bottom point
        // to its left point.
        path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius <= 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        Path path = new Path();
        path.moveTo(width - bottomRightRadius, height);
        path.lineTo(width, height);
        path.lineTo(width, height - bottomRightRadius);
        // The oval is centered at (width - r, height - r). The arc sweeps from its right point to
        // its bottom point.
        path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer confines DST_OUT to the children's pixels. Without it, the erase would act on
        // everything already drawn on the canvas.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
                layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        // restore pops the layer and composites it, with its corners now transparent, onto the
        // canvas.
        canvas.restore();
    }

}
