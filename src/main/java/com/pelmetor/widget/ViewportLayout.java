/*
 * Shows a row of adapter-supplied indicator views and scrolls them horizontally as a carousel.
 * setAdapter creates mViewport + 2 indicators, and onLayout spaces them mGap apart, starting one
 * gap beyond the left edge. scrollViewportTo shifts the content by a fraction of mGap; once the
 * shift reaches a whole gap, swapAndLock rotates the array so the view that left one end is reused
 * at the other, asks the adapter to update it, and resets the scroll.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ViewportLayout extends FrameLayout {

	public interface OnViewportChangeListener {

		public void onViewportScroll(View[] indicators, float intent);

		public void onViewportLock(View[] indicators);
	}

	public interface ViewportAdapter {

		public View getIndicator(ViewGroup parent);

		public void updateIndicator(View indicator, int newUid);

		public void onFinishPopulate(View[] indicators);
	}

	private ViewportAdapter mAdapter;
	private OnViewportChangeListener mListener;

	private int mViewport;

	/**
	 * Array order is the on-screen order used by onLayout; swapAndLock reorders entries instead of
	 * moving views.
	 */
	private View mIndicators[];

	private int mGap;

	public ViewportLayout(Context context) {
		this(context, null);
	}

	public ViewportLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewportLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.ViewportLayout);
		// Number of visible slots, 3 when the attribute is absent.
		mViewport = array.getInt(R.styleable.ViewportLayout_viewport, 3);
		array.recycle();
	}

	private void lock() {
		scrollTo(0, 0);
		requestLayout();

		if (mListener != null) {
			mListener.onViewportLock(mIndicators);
		}
	}

	private void swapAndLock(boolean forward) {
		if (mIndicators == null || mIndicators.length == 0) {
			return;
		}

		int i;

		// Forward moves the first view to the end and passes the adapter its new index, the last;
		// backward moves the last view to index 0.
		if (forward) { /* |----A B C| -> |B C A----| */
			View head = mIndicators[0];

			for (i = 0; i < mIndicators.length - 1; i++) {
				mIndicators[i] = mIndicators[i + 1];
			}

			mIndicators[mIndicators.length - 1] = head;

			mAdapter.updateIndicator(head, mIndicators.length - 1);
		} else { /* |----A B C| -> |C A B----| */
			View tail = mIndicators[mIndicators.length - 1];

			for (i = mIndicators.length - 1; i > 0; i--) {
				mIndicators[i] = mIndicators[i - 1];
			}

			mIndicators[0] = tail;

			mAdapter.updateIndicator(tail, 0);
		}

		lock();
	}

	/**
	 * Snaps any nonzero drag to a full step in its direction, which triggers a rotation; with no
	 * drag it only relocks.
	 */
	public void lockViewport() {
		float offset;
		int scrollX;

		scrollX = -getScrollX();

		if (scrollX < 0) {
			offset = -1.0f;
		} else if (scrollX > 0) {
			offset = 1.0f;
		} else {
			lock();
			return;
		}

		scrollViewportTo(offset);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mIndicators == null || mIndicators.length == 0) {
			return;
		}

		// Example: width 300, indicator width 60, viewport 3 gives mGap 240/2 = 120, placing
		// indicators at -120, 0, 120, 240 and 360.
		if (mViewport == 1) {
			mGap = (getMeasuredWidth() - mIndicators[0].getMeasuredWidth()) / 2;
		} else {
			mGap = (getMeasuredWidth() - mIndicators[0].getMeasuredWidth())
					/ (mViewport - 1);
		}

		View child;
		int x, y;

		x = -mGap;
		y = 0;

		for (int i = 0; i < mIndicators.length; i++) {
			child = mIndicators[i];
			child.layout(x, y, x + child.getMeasuredWidth(), y
					+ child.getMeasuredHeight());
			x += mGap;
		}
	}

	public void scrollViewportTo(float offset) {
		// Positive offset shifts content right: offset 1.0 scrolls to -mGap, so scrollX equals
		// mGap and the last view wraps to the front.
		scrollTo(-((int) (mGap * offset)), 0);

		int scrollX = -getScrollX();

		if (scrollX <= -mGap) { /* Scroll viewport to right */
			swapAndLock(true);
		} else if (scrollX >= mGap) { /* Scroll viewport to left */
			swapAndLock(false);
		} else if (mListener != null) { /* Send viewport change event */
			mListener.onViewportScroll(mIndicators, offset);
		}
	}

	public void setAdapter(ViewportAdapter adapter) {
		mAdapter = adapter;

		// Two indicators beyond the visible count sit just outside the edges, ready to scroll in.
		mIndicators = new View[mViewport + 2];

		for (int i = 0; i < mIndicators.length; i++) {
			mIndicators[i] = mAdapter.getIndicator(this);
			addView(mIndicators[i]);
		}

		mAdapter.onFinishPopulate(mIndicators);
	}

	public void setOnViewportChangeListener(OnViewportChangeListener listener) {
		mListener = listener;
	}
}
