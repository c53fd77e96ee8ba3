/*
 * A text span that replaces its characters with a filled rectangle in its own colour, followed by
 * blank space.
 */
package com.pelmetor.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class ColorBlockSpan extends ReplacementSpan
{
	/**
	 * Space after the block; getSize reserves the block width plus this gap.
	 */
	private int mGap = 16;
	private int mWidth = 24;
	/**
	 * Added to the bottom and subtracted from the top: the default -6 shrinks the block by 6 px at
	 * each end of the font's ascent-to-descent range.
	 */
	private int mExtra = -6;
	private int mColor = 0xFF00BDE5;

	public ColorBlockSpan()
	{
	}

	public ColorBlockSpan(int color, int gap, int width)
	{
		mColor = color;
		mGap = gap;
		mWidth = width;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
			int y, int bottom, Paint paint)
	{
		// The paint is shared with the surrounding text, so its style and colour are saved here
		// and restored after the rectangle is drawn.
		Paint.Style style = paint.getStyle();
		int color = paint.getColor();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mColor);
		canvas.drawRect(x, y + paint.ascent() - mExtra, x + mWidth, y + paint.descent() + mExtra,
				paint);

		paint.setStyle(style);
		paint.setColor(color);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm)
	{
		// The font metrics are left unchanged, so the block never alters line height. Default
		// width is 24+16 = 40 px.
		return mWidth + mGap;
	}

	public void setColor(int color)
	{
		mColor = color;
	}

	public void setExtra(int extra)
	{
		mExtra = extra;
	}

	public void setGap(int gap)
	{
		mGap = gap;
	}

	public void setWidth(int width)
	{
		mWidth = width;
	}

}
