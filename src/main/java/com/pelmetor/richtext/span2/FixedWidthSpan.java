/*
 * Replacement span that reserves a fixed pixel width and draws nothing; SpaceJustifier uses it to
 * set a space's advance.
 */
package com.pelmetor.richtext.span2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

public class FixedWidthSpan extends ReplacementSpan{

	private int width;

	public FixedWidthSpan(int width){
		this.width = width;
	}

	@Override
	public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
		// Zeroing the font metrics keeps this span from adding any height to its line.
		if(fm != null) {
			fm.bottom = fm.top = fm.ascent = fm.descent = fm.leading = 0;
		}
		return width;
	}

	/**
	 * The character stays invisible, so only the reserved width is seen.
	 */
	@Override
	public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
		//do nothing
	}
}
