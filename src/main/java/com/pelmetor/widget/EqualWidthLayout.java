/*
 * Lays out children in a grid of equal-width columns, filled row by row in child order. onMeasure
 * splits the measured width between mColumns, measures each child at most that wide, and stores
 * each row's tallest child in mRowsHeight; the sum of those rows becomes the height. onLayout
 * walks the same rows and hands each child to layoutChild, so it relies on the values from the
 * latest onMeasure.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class EqualWidthLayout extends ViewGroup {

	public EqualWidthLayout(Context context) {
		this(context,null);
	}

	public EqualWidthLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public EqualWidthLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		init(context,attrs);
	}

	/**
	 * Overwritten in init, where an absent gravity attribute yields CENTER_VERTICAL instead.
	 */
	private int mColumnGravity = Gravity.CENTER;
	
	private int mColumns = 2;
	
	private int mItemWidth;
	
	private int[] mRowsHeight;
	
	private void init(Context context,AttributeSet attrs){
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.EqualWidthLayout);
		mColumns = array.getInt(R.styleable.EqualWidthLayout_equalColumns,2);
		mColumnGravity = array.getInt(R.styleable.EqualWidthLayout_android_gravity, Gravity.CENTER_VERTICAL);
		array.recycle();
	}
	
	
	/**
	 * The offsets split the cell's free space: with CENTER, a 100 px cell, a 60x40 child and a 60
	 * px row, l grows by 20 and t by 10. Any other value, such as LEFT | TOP, leaves the child at
	 * the cell's top-left corner.
	 */
	private void layoutChild(View child,int l,int t,int rowHeight){
		// Only these exact gravity combinations move the child inside its cell
		switch (mColumnGravity) {
		case Gravity.CENTER_HORIZONTAL:
		case Gravity.CENTER_HORIZONTAL | Gravity.TOP:
			l += (mItemWidth - child.getMeasuredWidth()) / 2;
			break;
		case Gravity.RIGHT:
			l += (mItemWidth - child.getMeasuredWidth());
			break;
		case Gravity.CENTER_VERTICAL:
		case Gravity.LEFT | Gravity.CENTER_VERTICAL:
			t += (rowHeight - child.getMeasuredHeight()) / 2;
			break;
		case Gravity.RIGHT | Gravity.CENTER_VERTICAL:
			l += (mItemWidth - child.getMeasuredWidth());
			t += (rowHeight - child.getMeasuredHeight()) / 2;
			break;
		case Gravity.CENTER:
			l += (mItemWidth - child.getMeasuredWidth()) / 2;
			t += (rowHeight - child.getMeasuredHeight()) / 2;
			break;
		case Gravity.BOTTOM:
			t += (rowHeight - child.getMeasuredHeight());
			break;
		case Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM:
			l += (mItemWidth - child.getMeasuredWidth()) / 2;
			t += (rowHeight - child.getMeasuredHeight());
			break;
		}
		
		child.layout(l, t, l +child.getMeasuredWidth(), t+child.getMeasuredHeight());
		
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		
		int rows = childCount/mColumns;
		if(childCount % mColumns != 0){
			rows += 1;
		}
		
		// Cells start at the view's own 0,0, and each row begins below the sum of the rows above
		// it.
		int top = 0;
		for(int row = 0;row < rows; row++){
			int left = 0;
			int startIndex = row*mColumns;
			for(int column=0;column < mColumns; column++){
				int index = startIndex + column;
				if(index >= childCount)
					break;
				
				final View child = getChildAt(index);
				layoutChild(child, left, top,mRowsHeight[row]);
				left += mItemWidth;
			}
			top += mRowsHeight[row];
		}
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int childCount = getChildCount();
		
		// Rows are rounded up: 7 children in 3 columns give 2 + 1 = 3 rows, and the last row holds
		// one child.
		int rows = childCount/mColumns;
		if(childCount % mColumns != 0){
			rows += 1;
		}
		mRowsHeight = new int[rows];
		
		// super.onMeasure has already set the measured width from the width spec; integer division
		// drops any remainder, so 301 px over 3 columns gives 100 each.
		mItemWidth = getMeasuredWidth()/mColumns;
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(mItemWidth, MeasureSpec.AT_MOST);
		
		int totalHeight = 0;
		for(int row = 0;row < rows; row++){
			int startIndex = row*mColumns;
			
			int rowHeight = 0;
			for(int column=0;column < mColumns; column++){
				int index = startIndex + column;
				if(index >= childCount)
					break;
				
				final View child = getChildAt(index);
				// The height spec is passed through unchanged, so each child sees the layout's own
				// height limit.
				measureChild(child, widthMeasureSpec, heightMeasureSpec);
				
				int childHeight = child.getMeasuredHeight();
				if(rowHeight < childHeight){
					rowHeight = childHeight;
				}
			}
			mRowsHeight[row] = rowHeight;
			totalHeight += rowHeight;
		}
		
		// The height is the sum of the row heights, whatever the height spec asks for.
		setMeasuredDimension(getMeasuredWidth(), totalHeight);
	}
	
}
