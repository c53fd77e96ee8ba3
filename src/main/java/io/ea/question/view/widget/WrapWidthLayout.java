/*
 * Lays children out in a grid of equal-width columns. onMeasure measures every child and starts
 * from targetColumnCount, dropping columns until the widest child fits one column or a single
 * column is left. It then re-measures children to the column width and stores each row's height in
 * rowHeights. onLayout reads columnWidth, columnCount and rowHeights, so it relies on a measure
 * pass having run first. It places children row by row in index order, and layoutChild shifts each
 * one inside its cell according to gravity.
 */
package io.ea.question.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import io.ea.question.R;

/**
 * A layout that arranges its children in a grid of equal-width columns. It starts
 * with the target column count and drops columns until the widest child fits into one column.
 */
public class WrapWidthLayout extends ViewGroup {


  /**
   * LayoutInflater calls this two-argument form; it delegates with defStyleAttr 0 so attributes
   * are read in one place.
   */
  public WrapWidthLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WrapWidthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(attrs);
  }

  /**
   * Runs from the constructor after the field initializers, so these XML defaults (2 columns,
   * CENTER_VERTICAL, false) replace the field defaults.
   */
  private void loadAttributes(AttributeSet attrs) {
    TypedArray ta = getContext().obtainStyledAttributes(attrs,
            R.styleable.WrapWidthLayout);
    targetColumnCount = ta.getInt(R.styleable.WrapWidthLayout_targetColumnCount, 2);
    gravity = ta.getInt(R.styleable.WrapWidthLayout_android_gravity, Gravity.CENTER_VERTICAL);
    childAsMeasure = ta.getBoolean(R.styleable.WrapWidthLayout_hasChildAsMeasure, false);
    ta.recycle();
  }

  /**
   * left and top are the cell's origin and rowHeight is the cell's height. gravity is compared as
   * an exact value, so any combination not listed, such as TOP|LEFT, falls to default and the
   * child stays at the cell's top-left. The child always keeps its measured size. Example: a row
   * height of 80 and a child 50 tall under CENTER_VERTICAL gives a top offset of (80-50)/2 = 15.
   * Horizontal offsets come out as zero for any child that accepted the exact column width in
   * onMeasure.
   */
  private void layoutChild(View child, int left, int top, int rowHeight) {
    int childWidth;
    int childHeight;
    switch (gravity) {
      case Gravity.TOP | Gravity.CENTER_HORIZONTAL:
        childWidth = (columnWidth - child.getMeasuredWidth()) / 2;
        left += childWidth;
        break;

      case Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL:
        childWidth = (columnWidth - child.getMeasuredWidth()) / 2;
        left += childWidth;
        childHeight = rowHeight - child.getMeasuredHeight();
        top += childHeight;
        break;

      case Gravity.BOTTOM:
        childHeight = rowHeight - child.getMeasuredHeight();
        top += childHeight;
        break;

      case Gravity.LEFT | Gravity.CENTER_VERTICAL:
        childHeight = (rowHeight - child.getMeasuredHeight()) / 2;
        top += childHeight;
        break;

      case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
        childWidth = columnWidth - child.getMeasuredWidth();
        left += childWidth;
        childHeight = (rowHeight - child.getMeasuredHeight()) / 2;
        top += childHeight;
        break;

      case Gravity.RIGHT:
        childWidth = columnWidth - child.getMeasuredWidth();
        left += childWidth;
        break;

      case Gravity.CENTER_HORIZONTAL:
        childWidth = (columnWidth - child.getMeasuredWidth()) / 2;
        left += childWidth;
        break;

      case Gravity.CENTER_VERTICAL:
        childHeight = (rowHeight - child.getMeasuredHeight()) / 2;
        top += childHeight;
        break;

      case Gravity.CENTER:
        childWidth = (columnWidth - child.getMeasuredWidth()) / 2;
        left += childWidth;
        childHeight = (rowHeight - child.getMeasuredHeight()) / 2;
        top += childHeight;
        break;

      default:
    }
    child.layout(left, top, left + child.getMeasuredWidth(),
            top + child.getMeasuredHeight());
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // rowHeights stays empty until onMeasure has run with at least one child.
    if (getChildCount() == 0 || rowHeights.length == 0) return;
    int y = 0;
    // Ceiling division: 5 children in 2 columns give 3 rows.
    int nrows = getChildCount() / columnCount;
    if (getChildCount() % columnCount != 0) nrows++;
    for (int i = 0; i < nrows; i++) {
      int offset = i * columnCount;
      int rHeight = rowHeights[i];
      int x = 0;
      for (int col = 0; col < columnCount; col++) {
        int ix = offset + col;
        // The last row may be partly filled.
        if (ix >= getChildCount()) {
          break;
        }
        View child = getChildAt(ix);
        layoutChild(child, x, y, rHeight);
        x += columnWidth;
      }
      // Rows stack with no gap, each as tall as its tallest child.
      y += rowHeights[i];
    }
  }

  /**
   * Width of one column, set by onMeasure as total width divided by columnCount.
   */
  private int columnWidth;

  /**
   * When true, the layout's width is the widest child instead of the parent's width.
   */
  private boolean childAsMeasure;

  private int targetColumnCount = 2;

  /**
   * Column count actually used after onMeasure has dropped columns to fit.
   */
  private int columnCount = 2;
  private int gravity = Gravity.CENTER;

  /**
   * Height of each row, indexed by row, written by onMeasure and read by onLayout.
   */
  private int[] rowHeights = new int[0];

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (getChildCount() == 0) {
      setMeasuredDimension(0, 0);
      return;
    }
    // Reset on every pass so that columns dropped in an earlier pass are tried again.
    columnCount = targetColumnCount;
    int widthSpec;
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    if (childAsMeasure) {
      int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
      // With a bounded width, children may take up to that width
      if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY) {
        widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
      } else {
        // Otherwise children are measured without a width limit
        widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED);
      }
    } else {
      // Without childAsMeasure the grid is sized from the parent's width, so a zero width measures
      // as empty.
      if (widthSize == 0) {
        setMeasuredDimension(0, 0);
        return;
      }
      widthSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
    }
    // Heights are never limited; rows grow to fit their children.
    int unspecifiedSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    int maxChildWidth = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      measureChild(child, widthSpec, unspecifiedSpec);
      maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
    }
    // With childAsMeasure the total width equals the widest child, so the loop below only stops at
    // one column (unless every child is 0 wide).
    int tw = childAsMeasure ? maxChildWidth : widthSize;
    int cw;
    // Drop columns until the widest child fits into one column
    for (; ; ) {
      cw = tw / columnCount;
      if (maxChildWidth <= cw) {
        break;
      }
      // Stops at one column even if the widest child is still wider than it. Example: width 300,
      // target 3, widest 120: 300/3 = 100 is too small, 300/2 = 150 fits, so 2 columns.
      if (columnCount <= 1) {
        break;
      }
      --columnCount;
    }
    columnWidth = cw;
    int nrows = getChildCount() / columnCount;
    if (getChildCount() % columnCount != 0) nrows++;
    rowHeights = new int[nrows];
    int columnWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY);
    int totalHeight = 0;
    for (int i = 0; i < nrows; i++) {
      int offset = i * columnCount;
      int maxh = 0;
      for (int col = 0; col < columnCount; col++) {
        int ix = offset + col;
        if (ix >= getChildCount()) {
          break;
        }
        View child = getChildAt(ix);
        // Forces each child to exactly the column width; children already at that width keep their
        // first measurement.
        if (child.getMeasuredWidth() != columnWidth) {
          child.measure(columnWidthSpec, unspecifiedSpec);
        }
        int h = child.getMeasuredHeight();
        maxh = Math.max(maxh, h);
      }
      rowHeights[i] = maxh;
      totalHeight += maxh;
    }

    // Width is tw, meaning the parent's width or the widest child; height is the sum of the row
    // heights.
    setMeasuredDimension(tw, totalHeight);
  }

}
