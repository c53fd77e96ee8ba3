/*
 * Shows text with a coloured block in front by prefixing a placeholder string and covering it with
 * a ColorBlockSpan. Every setText passes through the override, which adds or strips the prefix
 * according to mShowBlock. The span is created once in init; block appearance comes from
 * attributes and later setter calls.
 */
package com.pelmetor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorBlockTextView extends TextView
{

	/**
	 * Any text passed in that starts with this string is treated as already carrying the block.
	 */
	static final String COLOR_BLOCK_PLACEHOLDER = "UDA";
	static final int PLACEHOLDER_LENGTH = COLOR_BLOCK_PLACEHOLDER.length();

	/**
	 * A single shared span instance, so changing its colour affects the text already shown.
	 */
	private ColorBlockSpan mSpan;
	private boolean mShowBlock = true;

	public ColorBlockTextView(Context context)
	{
		this(context, null);
	}

	public ColorBlockTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.attr.ColorBlockTextViewStyle);
	}

	public ColorBlockTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle)
	{
		// The span must exist before the final setText in init, because setText passes text
		// through unchanged while mSpan is null.
		mSpan = new ColorBlockSpan();

		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ColorBlockTextView,
				defStyle, R.style.DefaultColorBlockTextViewStyle);
		int color = ta.getColor(R.styleable.ColorBlockTextView_blockColor, 0xFF80B0BA);
		int gap = ta.getDimensionPixelSize(R.styleable.ColorBlockTextView_blockGap, 16);
		int width = ta.getDimensionPixelSize(R.styleable.ColorBlockTextView_blockWidth, 24);
		int extra = ta.getDimensionPixelSize(R.styleable.ColorBlockTextView_extraSize, -6);
		mShowBlock = ta.getBoolean(R.styleable.ColorBlockTextView_showBlock, true);
		ta.recycle();

		mSpan.setColor(color);
		mSpan.setGap(gap);
		mSpan.setWidth(width);
		mSpan.setExtra(extra);

		// 如果已经有文字,显示.
		setText(getText());
	}

	public void setBlockColor(int color)
	{
		mSpan.setColor(color);
		// The same span object is already in the text, so a redraw is enough and the text is not
		// rebuilt.
		invalidate();
	}

	public void setBlockColorRes(int colorRes)
	{
		setBlockColor(getContext().getResources().getColor(colorRes));
	}

	/**
	 * 控制是否显示彩色块.
	 */
	public void setShowBlock(boolean showBlock)
	{
		// Re-sets the current text so the override adds or removes the prefix.
		mShowBlock = showBlock;

		// refresh textView.
		setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// The superclass constructor can call setText before init has created the span; that text
		// is reprocessed by the setText call at the end of init.
		if (mSpan == null)
		{
			super.setText(text, type);
			return;
		}

		if (text == null)
		{
			text = "";
		}

		SpannableStringBuilder builder = null;
		// Example: "UDAHello" matches, while "UD" is too short and is shown unchanged.
		boolean hasColorBlock = text.length() >= PLACEHOLDER_LENGTH
				&& text.subSequence(0, PLACEHOLDER_LENGTH).toString().equals(COLOR_BLOCK_PLACEHOLDER);
		if (!mShowBlock)
		{
			if (!hasColorBlock)
			{
				super.setText(text, type);
			} else
			{
				// With blocks hidden, "UDAHello" is shown as "Hello".
				super.setText(text.subSequence(PLACEHOLDER_LENGTH, text.length()), type);
			}

			return;
		}

		// mShowBlock = true.
		if (hasColorBlock)
		{
			// we|ve already contain color block: it is put back below with the span.
			text = text.subSequence(PLACEHOLDER_LENGTH, text.length());
		}

		builder = new SpannableStringBuilder();
		builder.append(COLOR_BLOCK_PLACEHOLDER);
		builder.append(text);
		// The span covers exactly the placeholder characters, so "Hello" becomes "UDAHello" drawn
		// as block, gap, "Hello".
		builder.setSpan(mSpan, 0, PLACEHOLDER_LENGTH, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		super.setText(builder, type);
	}
}
