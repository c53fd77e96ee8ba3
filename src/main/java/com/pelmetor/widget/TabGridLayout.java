/*
 * Lays adapter-supplied views out as a fixed-column grid whose first row may begin partway in.
 * setAdapter records the start offset and column count and adds one child per position. onMeasure
 * splits the inner width evenly into mUnitWidth, measures each child against one cell and sums the
 * row heights. onLayout then uses mUnitWidth to centre each child in its column and steps down a
 * row after each last column. Both passes place child i in column (mStartAt + i) % mCols, so they
 * must see the same field values.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabGridLayout extends ViewGroup {

	/**
	 * Supplies the grid contents; getColumns must not return zero, because measure and layout both
	 * divide and take the modulo by it.
	 */
	public interface Adapter {
		/**
		 * 从几到几有内容,范围[0,getColumns()-1]
		 * 
		 * @return 第一个位置 0 - (getColumn()-1)
		 */
		int getStartAt();

		/**
		 * 每行有几个
		 * 
		 * @return 每行的个数
		 */
		int getColumns();

		/**
		 * 共有多少个
		 * 
		 * @return 数量
		 */
		int getCount();

		/**
		 * 得到View
		 * 
		 * @param position
		 *            位置
		 * @param parent
		 *            父级对象
		 * @return view对象
		 */
		View getView(int position, TabGridLayout parent);
	}

	/**
	 * 第一个位置
	 */
	private int mStartAt = 0;
	/**
	 * Defaults to seven columns and is reset to that when a null adapter is set.
	 */
	private int mCols = 7;
	/**
	 * Width of one column in pixels; onMeasure writes it and onLayout reads it, so layout depends
	 * on a prior measure pass.
	 */
	private int mUnitWidth;

	public TabGridLayout(Context context) {
		this(context, null);
	}

	public TabGridLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TabGridLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Outside the layout editor the view starts empty; only the editor preview gets a sample
		// adapter of 30 items starting at column 3, with even positions tinted.
		if (!isInEditMode()) {
			return;
		}

		TabGridLayout.Adapter adapter = new TabGridLayout.Adapter() {

			@Override
			public int getStartAt() {
				return 3;
			}

			@Override
			public int getCount() {
				return 30;
			}

			@Override
			public int getColumns() {
				return 7;
			}

			@Override
			public View getView(int position,
					TabGridLayout parent) {
				TextView view = new TextView(getContext());
				view.setPadding(6, 6, 6, 6);
				view.setText(position + "");
				if (position % 2 == 0) {
					view.setBackgroundColor(0xff80b0ba);
				}
				return view;
			}
		};
		setAdapter(adapter);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TabGridLayout(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Measures a child to fit one cell of parentWidth and returns its top plus bottom margins for
	 * the caller to add to the row height. A child without params first gets default wrap-content
	 * margin params.
	 */
	private int measureChild(int parentWidth, int parentHeight, View child) {
		MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
		if (lp == null) {
			lp = (MarginLayoutParams) generateDefaultLayoutParams();
			child.setLayoutParams(lp);
		}

		int w, h;
		// MATCH_PARENT fills the cell exactly; WRAP_CONTENT, or a fixed width wider than the cell,
		// is capped at the cell minus margins; any other fixed width is exact. For example, a cell
		// of 100 and lp.width 150 give AT_MOST 100 minus the margins.
		if (lp.width == LayoutParams.MATCH_PARENT) {
			w = MeasureSpec.makeMeasureSpec(parentWidth - lp.leftMargin
					- lp.rightMargin, MeasureSpec.EXACTLY);
		} else if (lp.width == LayoutParams.WRAP_CONTENT // 宽度大于边界了
				|| lp.width > parentWidth) {
			w = MeasureSpec
					.makeMeasureSpec(parentWidth - lp.leftMargin - lp.rightMargin,
							MeasureSpec.AT_MOST);
		} else {
			w = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		}

		// MATCH_PARENT height is treated like WRAP_CONTENT here: both are capped at the parent
		// height rather than made exact.
		if (lp.height == LayoutParams.MATCH_PARENT
				|| lp.height == LayoutParams.WRAP_CONTENT) {
			h = MeasureSpec
					.makeMeasureSpec(parentHeight, MeasureSpec.AT_MOST);
		} else {
			h = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		}
		child.measure(w, h);

		return lp.topMargin + lp.bottomMargin;
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateLayoutParams(
			LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int count = getChildCount();
		if (count == 0) {
			return;
		}

		// The first row starts below the first child's top margin; each later row adds the top
		// margin of the child that opens it.
		int curLeft = getPaddingLeft(), curTop = getPaddingTop()
				+ ((MarginLayoutParams) getChildAt(0).getLayoutParams()).topMargin;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			int height = child.getMeasuredHeight();

			// Column index times cell width, plus half the leftover space, centres the child. For
			// example, mStartAt 3, i 0, cell 100 and width 80 give 300 + 10 plus the left padding.
			curLeft = (mStartAt + i) % mCols * mUnitWidth + (mUnitWidth - width)
					/ 2 + getPaddingLeft();

			child.layout(curLeft, curTop, width + curLeft, curTop + height);
			// After the last column the next row starts below this child's height and bottom
			// margin, so the last child in each row sets that row's height.
			if ((mStartAt + i + 1) % mCols == 0) {
				curTop += height
						+ ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;

				if (i + 1 < count) {
					curTop += ((MarginLayoutParams) getChildAt(i + 1)
							.getLayoutParams()).topMargin;
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int parentWidth = sizeWidth - getPaddingLeft() - getPaddingRight();

		int mMeasuredHeight = 0;
		int count = getChildCount();
		// Integer division drops the remainder; an inner width of 705 with 7 columns gives cells
		// of 100.
		mUnitWidth = parentWidth / mCols;

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int cmh = measureChild(mUnitWidth, sizeHeight, child);
			// Only the first child and each child that opens a new row add height. With mStartAt 3
			// and mCols 7 these are i = 0, 4, 11, 18.
			if (i == 0 || (mStartAt + i) % mCols == 0) { // 第一行或者是每行的第一个
				mMeasuredHeight = mMeasuredHeight + child.getMeasuredHeight() + cmh;
			}
		}

		mMeasuredHeight += getPaddingTop() + getPaddingBottom();

		setMeasuredDimension(sizeWidth, mMeasuredHeight);
	}

	/**
	 * Replaces all children. A null adapter leaves the grid empty and resets it to 7 columns
	 * starting at column 0.
	 */
	public void setAdapter(TabGridLayout.Adapter adapter) {
		removeAllViews();
		if (adapter == null) {
			mCols = 7;
			mStartAt = 0;
			return;
		}

		mStartAt = adapter.getStartAt();
		mCols = adapter.getColumns();
		final int count = adapter.getCount();

		for (int i = 0; i < count; ++i) {
			View child = adapter.getView(i, this);
			addView(child);
		}
	}
}
