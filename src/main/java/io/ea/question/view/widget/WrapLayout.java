/*
 * ViewGroup that places visible children left to right and wraps to a new row when the next child
 * would pass the padded width; colGap separates items in a row and rowGap separates rows.
 * onMeasure computes the height with the same wrapping rule that onLayout uses to position
 * children, so the two must stay in step. When fixGap is set and every child has the same size,
 * onMeasure instead treats the children as a grid. It stretches colGap so that a whole number of
 * columns exactly fills the width, and it derives the height from the row count; onLayout then
 * uses that stretched gap.
 */
package io.ea.question.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import io.ea.question.R;

import java.util.Collection;
import java.util.Iterator;

public final class WrapLayout extends ViewGroup {
    /**
     * Space between neighbouring children in a row; onMeasure may overwrite it while fixGap holds.
     */
    private int colGap;
    // when every child has the same size, the column gap is stretched to fill each row
    private boolean fixGap;
    private int rowGap;

    public WrapLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.readAttributes(attrs);
    }

    public final int getColGap() {
        return this.colGap;
    }

    /**
     * Always returns 0; setGap writes both gaps, but this getter reads neither.
     */
    public final int getGap() {
        return 0;
    }

    public final int getRowGap() {
        return this.rowGap;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = this.getPaddingLeft();
        int y = this.getPaddingTop();
        int childCount = this.getChildCount();
        // Width available inside the padding; a child wraps when lineWidth plus its width is
        // greater than this.
        int maxWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;

        for (int c = 0; c < childCount; ++c) {
            View v = this.getChildAt(c);
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            // 8 is View.GONE; gone children take no space and are not laid out again.
            if (v.getVisibility() != 8) {
                int vw = v.getMeasuredWidth();
                int vh = v.getMeasuredHeight();
                int nextWidth = lineWidth + vw;
                // A first child wider than maxWidth also wraps, which leaves an empty row of
                // height 0 plus one rowGap above it; onMeasure counts the same row.
                if (nextWidth > maxWidth) {
                    // wrap to the next row
                    x = this.getPaddingLeft();
                    y += lineHeight + this.rowGap;
                    nextWidth = vw;
                    lineHeight = 0;
                }

                lineHeight = Math.max(lineHeight, vh);
                // lineWidth includes a trailing colGap. With maxWidth 100, colGap 10 and widths
                // 40, 40, 40, the third child tests 100 + 40 = 140 > 100 and wraps.
                lineWidth = nextWidth + this.colGap;
                // The gap goes only between children, never before the first child of a row.
                if (x > this.getPaddingLeft()) {
                    x += this.colGap;
                }

                int right = vw + x;
                v.layout(x, y, right, vh + y);
                x = right;
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Having no children at all gives 0x0, and the padding is ignored.
        if (this.getChildCount() == 0) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = width - (this.getPaddingLeft() + this.getPaddingRight());
        int childCount = this.getChildCount();
        int lastWidth = 0;
        int lastHeight = 0;

        for (int c = 0; c < childCount; ++c) {
            View v = this.getChildAt(c);
            // Every child is measured, including gone ones, and each takes part in the same-size
            // check.
            this.measureChild(v, widthMeasureSpec, heightMeasureSpec);
            if (c != 0) {
                boolean same;
                // fixGap stays true only while each child matches the one before it. Once this
                // pass sets it to false it stays false in later passes, because only
                // readAttributes sets it.
                if (this.fixGap) {
                    Intrinsics.checkExpressionValueIsNotNull(v, "v");
                    same = lastWidth == v.getMeasuredWidth() && lastHeight == v.getMeasuredHeight();
                } else {
                    same = false;
                }

                this.fixGap = same;
            }

            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            lastWidth = v.getMeasuredWidth();
            lastHeight = v.getMeasuredHeight();
        }

        if (this.fixGap) {
            int gap = this.colGap;
            // Example: maxWidth 300, lastWidth 80 and gap 10 give columns 310/90 = 3 and gaps 2.
            // The new gap is 10 + (300 - (240 + 20))/2 = 30, and 3*80 + 2*30 = 300.
            int columns = Math.max(1, (maxWidth + gap) / (lastWidth + gap));
            int gaps = columns - 1;
            // spread the remaining width evenly over the column gaps
            if (gaps > 0) {
                // setColGap stores the stretched gap and requests layout; onLayout's wrap test
                // then fits exactly that many columns of children in each row.
                this.setColGap(gap + (maxWidth - (lastWidth * columns + gap * gaps)) / gaps);
            }
            int count = this.getHasSpaceChildCount();
            // This counts rows minus one: 7 visible children in 3 columns give 2 (3 rows), and 6
            // give 1 (2 rows). With no visible children it becomes -1, so the height is the
            // padding minus one rowGap.
            int rowGaps = count / columns;
            if (count % columns == 0) {
                rowGaps--;
            }
            this.setMeasuredDimension(width, lastHeight * (rowGaps + 1) + this.getPaddingTop() + this.getPaddingBottom() + rowGaps * this.rowGap);
            return;
        }

        // Mirrors onLayout's wrapping: lines counts wraps, i.e. rows minus one, and totalHeight
        // adds up finished rows before the last row's height is added.
        int totalHeight = 0;
        int lineHeight = 0;
        int lines = 0;
        int lineWidth = 0;
        int count = this.getChildCount();

        for (int c = 0; c < count; ++c) {
            View v = this.getChildAt(c);
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            if (v.getVisibility() != 8) {
                int vw = v.getMeasuredWidth();
                int vh = v.getMeasuredHeight();
                int nextWidth = lineWidth + vw;
                if (nextWidth > maxWidth) {
                    totalHeight += lineHeight;
                    lines++;
                    nextWidth = vw;
                    lineHeight = 0;
                }

                lineWidth = nextWidth + this.colGap;
                lineHeight = Math.max(lineHeight, vh);
            }
        }

        // The width is the spec size as given, whatever the measure mode.
        this.setMeasuredDimension(width, totalHeight + lineHeight + this.getPaddingTop() + this.getPaddingBottom() + lines * this.rowGap);
    }

    private final void readAttributes(AttributeSet attrs) {
        // gap first sets both gaps, then rowGap and colGap each override their own value when
        // present; fixGap defaults to false.
        TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.WrapLayout);
        this.setColGap(a.getDimensionPixelSize(R.styleable.WrapLayout_gap, 0));
        this.setRowGap(this.colGap);
        this.setRowGap(a.getDimensionPixelSize(R.styleable.WrapLayout_rowGap, this.getRowGap()));
        this.setColGap(a.getDimensionPixelSize(R.styleable.WrapLayout_colGap, this.getColGap()));
        this.fixGap = a.getBoolean(R.styleable.WrapLayout_fixGap, this.fixGap);
        a.recycle();
    }

    /**
     * Counts children that are not GONE; the overflow check only applies past Integer.MAX_VALUE.
     */
    private final int getHasSpaceChildCount() {
        int count = 0;
        Iterable<Integer> indices = (Iterable) RangesKt.until(0, this.getChildCount());
        if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
            Iterator<Integer> iterator = indices.iterator();
            while (iterator.hasNext()) {
                View child = this.getChildAt(((IntIterator) iterator).nextInt());
                Intrinsics.checkExpressionValueIsNotNull(child, "getChildAt(it)");
                if (child.getVisibility() != 8 && ++count < 0) {
                    CollectionsKt.throwCountOverflow();
                }
            }
        }

        return count;
    }

    /**
     * Each gap setter requests layout, including when onMeasure calls it.
     */
    public final void setColGap(int colGap) {
        this.colGap = colGap;
        this.requestLayout();
    }

    /**
     * Sets both gaps; getGap does not reflect the new value.
     */
    public final void setGap(int g) {
        this.setColGap(g);
        this.setRowGap(g);
    }

    public final void setRowGap(int rowGap) {
        this.rowGap = rowGap;
        this.requestLayout();
    }
}
