/*
 * Draws a row of mCount copies of one dot drawable, each after an mDotGap, with the dot at
 * mSelection drawn in the selected state. It also maps a touch x back to a dot index. Dot size
 * comes from setDotSize or, failing that, from the dot's intrinsic size, cached on first use.
 * Setters return this for chaining and do not invalidate.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DotListDrawable extends Drawable {
	private static final int[] STATE_SELECTION = new int[] {android.R.attr.state_selected};

	private Drawable mDot;
	private int mDotHeight;
	private int mDotWidth;
	private int mCount;
	private int mDotGap;
	private int mSelection = -1;

	/**
	 * Width of one dot slot: the dot plus its leading gap.
	 */
	private float getDotIntrinsicWidth() {
		return getDotWidth() + mDotGap;
	}

	@Override
	public void draw(Canvas canvas) {
		if (mDot == null) {
			return;
		}
		int draw = 0;
		int left = draw + mDotGap;
		int right = 0;
		int top = draw;
		int bottom = 0;
		int w = getDotWidth();
		int h = getDotHeight();
		right = left + w;
		bottom = top + h;
		// Each dot starts one gap after the previous dot's right edge; e.g. width 10 and gap 4
		// give dots at 4-14, 18-28 and 32-42.
		for (int i = 0; i < mCount; i++) {
			mDot.setBounds(left, top, right, bottom);
			// Unselected dots get a null state.
			mDot.setState(mSelection == i ? STATE_SELECTION : null);
			mDot.draw(canvas);
			left = right + mDotGap;
			right = left + w;
		}
	}

	/**
	 * Zero means unset. A non-negative intrinsic height is cached and then kept until setDotSize
	 * replaces it; a negative one yields 0 and is tried again on the next call.
	 */
	public int getDotHeight() {
		if (mDotHeight != 0) {
			return mDotHeight;
		}

		if (mDot == null) {
			return 0;
		}
		int intrinsicHeight = mDot.getIntrinsicHeight();
		if (intrinsicHeight < 0) {
			return 0;
		}
		mDotHeight = intrinsicHeight;
		return mDotHeight;
	}

	public int getDotWidth() {
		if (mDotWidth != 0) {
			return mDotWidth;
		}

		if (mDot == null) {
			return 0;
		}
		int instrinsicWidth = mDot.getIntrinsicWidth();
		if (instrinsicWidth < 0) {
			return 0;
		}
		mDotWidth = instrinsicWidth;
		return mDotWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return getDotHeight();
	}

	@Override
	public int getIntrinsicWidth() {
		// Each dot has a leading gap, and there is one extra trailing gap: 3 dots of 10 with gap 4
		// give 30 + 16 = 46.
		int w = getDotWidth() * mCount;
		w += (mCount + 1) * mDotGap;
		return w;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	/**
	 * Slots are dot width + gap wide and start at 0; with width 10 and gap 4, x 20 falls in slot
	 * 1. An x on a slot edge or past the last slot returns mCount - 1, and x <= 0 returns 0.
	 */
	public int getTouchedPosition(float x) {
		if (x <= 0) {
			return 0;
		}

		for (int i = 0; i < mCount; i++) {
			if (i * getDotIntrinsicWidth() < x && x < (i + 1) * getDotIntrinsicWidth()) {
				return i;
			}
		}
		return mCount - 1;
	}

	/**
	 * Alpha and colour filters are not applied to the dots.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	public DotListDrawable setCount(int count) {
		mCount = count;
		return this;
	}

	public DotListDrawable setDot(Drawable dot) {
		mDot = dot;
		return this;
	}

	public DotListDrawable setDotGap(int dotGap) {
		mDotGap = dotGap;
		return this;
	}

	public DotListDrawable setDotSize(int width, int height) {
		mDotWidth = width;
		mDotHeight = height;
		return this;
	}

	public DotListDrawable setSelection(int position) {
		mSelection = position;
		return this;
	}
}
