/*
 * Flow layout that places visible children left to right and starts a new row when the next child
 * would overflow the padded width. onMeasure measures every child. When all children share one
 * size, a fixed-gap mode widens the column gap so the columns spread across the row; otherwise it
 * sums the row heights of a free flow. The gap it settles on is stored in mLayoutColGap and read
 * by onLayout, so layout relies on a measure pass having run first.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 排版子元素的布局容器类似网页的Div
 *
 */

public class WrapLayout extends ViewGroup {
    /**
     * Gaps in pixels, read from the gap, rowGap and colGap attributes; the single-argument
     * constructor skips init, so they stay 0.
     */
    private int mRowGap = 0;
    private int mColGap = 0;
    /**
     * Requested fixed-gap mode; onMeasure clears this field as soon as two children differ in
     * size.
     */
    private boolean mFixGap = false;
    /**
     * Column gap that onLayout actually uses, recomputed on every measure.
     */
    private int mLayoutColGap = 0;


    public WrapLayout(Context context) {
        super(context);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private int getNoneGoneChildCount() {
        final int count = getChildCount();
        int noneGoneCount = 0;
        for (int i = 0; i < count; ++i ) {
            if (getChildAt(i).getVisibility() != View.GONE) {
                noneGoneCount++;
            }
        }
        return noneGoneCount;
    }

    private void init(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.WrapLayout);
        // gap sets both values first, so rowGap and colGap override it when they are present.
        mRowGap = mColGap = arr.getDimensionPixelSize(R.styleable.WrapLayout_gap, mRowGap);
        mRowGap = arr.getDimensionPixelSize(R.styleable.WrapLayout_rowGap, mRowGap);
        mColGap = arr.getDimensionPixelSize(R.styleable.WrapLayout_colGap, mColGap);
        mFixGap = arr.getBoolean(R.styleable.WrapLayout_fixGap, mFixGap);
        arr.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l1 is the left edge of the next child and t1 the top of the current row. curLineWidth
        // counts each placed child plus one trailing gap.
        int l1 = getPaddingLeft(), t1 = getPaddingTop(),
                r1 = l1, b1 = t1,
                curLineWidth = 0, rowHeight = 0,
                maxLineWidth = getMeasuredWidth() - (getPaddingLeft() + getPaddingRight());
        int currentChildCount = getChildCount();
        for (int i = 0; i < currentChildCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int width = child.getMeasuredWidth(),
                    height = child.getMeasuredHeight();

            // curLineWidth already holds a gap after the previous child, so this tests the width
            // the row would reach with this child and its leading gap.
            if (curLineWidth + width > maxLineWidth) {
                l1 = getPaddingLeft();
                t1 += rowHeight + mRowGap;
                curLineWidth = 0;
                rowHeight = 0;
            }
            rowHeight = Math.max(rowHeight, height);
            curLineWidth += (width + mLayoutColGap);
            // The gap goes before every child except the first in a row.
            if (l1 > getPaddingLeft()) {
                l1 += mLayoutColGap;
            }
            r1 = l1 + width;
            b1 = t1 + height;
            child.layout(l1, t1, r1, b1);
            l1 += width;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int currentLineWidth = 0,
            currentLineHeight = 0,
            totalHeight = 0,
            itemWidth = 0,
            itemHeight = 0,
            childCount = getChildCount(),
            height = 0;

        if (childCount == 0) {
            setMeasuredDimension(0,0);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int maxWidth = widthSize - (getPaddingLeft() + getPaddingRight());

        int childItemSize = 0;
        int childItemHeight = 0;
        for (int i = 0; i < childCount; ++i) {
            View child1 = getChildAt(i);
            // GONE children are measured and compared too, so they take part in the same-size
            // check.
            measureChild(child1,widthMeasureSpec,heightMeasureSpec);
            if (i != 0) {
                mFixGap &= ((childItemSize == child1.getMeasuredWidth()) && (childItemHeight == child1.getMeasuredHeight()));
            }
            childItemSize = child1.getMeasuredWidth();
            childItemHeight = child1.getMeasuredHeight();

        }
        mLayoutColGap = mColGap;
        if (mFixGap) {
            // All children share one size: widen the column gap so the columns fill the row
            final int columns = Math.max(1, (maxWidth + mColGap) / (childItemSize + mColGap));
            final int gaps = columns - 1;
            // The widened gap is kept apart from mColGap and used by onLayout, so it does not
            // build up over later measures.
            if (gaps > 0) {
                mLayoutColGap += ((maxWidth - (childItemSize * columns + mColGap * gaps)) / gaps);
            }
            final int childCountNoneGone = getNoneGoneChildCount();
            // rows ends as the number of rows minus one, which is the number of row gaps: 10
            // visible children in 4 columns give 2, while 8 give 1.
            int rows =  childCountNoneGone / columns;
            if (childCountNoneGone % columns == 0) {
                --rows;
            }
            setMeasuredDimension(widthSize,getPaddingTop() + getPaddingBottom() + ((rows + 1) * childItemHeight + rows * mRowGap));
            return;
        }

        for (int i = 0; i < childCount; ++i ) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            itemWidth = child.getMeasuredWidth();
            itemHeight = child.getMeasuredHeight();
            // Same wrap test as onLayout; each wrap adds the finished row's height and one row
            // gap.
            if (currentLineWidth + itemWidth > maxWidth) {
                totalHeight += currentLineHeight;
                currentLineHeight = 0;
                currentLineWidth = 0;
                height += mRowGap;
            }
            currentLineHeight = Math.max(currentLineHeight,itemHeight);
            currentLineWidth += (itemWidth + mColGap);
        }
        // The last row is added here, since no wrap closes it.
        height += totalHeight + currentLineHeight;
        setMeasuredDimension(widthSize,getPaddingTop() + getPaddingBottom() + height);
    }

    /**
     * requestLayout reruns onMeasure, which recomputes the layout gap from the new value.
     */
    public void setColGap(int gap) {
        this.mColGap = gap;
        requestLayout();
    }

    public void setGap(int gap) {
        this.mColGap = this.mRowGap = gap;
        requestLayout();
    }

    public void setRowGap(int gap) {
        this.mRowGap = gap;
        requestLayout();
    }
}
