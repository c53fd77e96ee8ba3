/*
 * View that draws a single formula parsed by the shared renderer's LaTeX parser. setLatex parses
 * the text with the size and color read from XML, which default to 42 px and opaque black. It then
 * asks for a new layout and a redraw. onMeasure grows the view to fit the formula plus padding.
 * onDraw centres the formula across when there is room and sets its vertical position from the
 * render's height and depth.
 */
package com.pelmetor.richtext.mess;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.pelmetor.richtext.R;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.tex.Graphics2D;
import com.pelmetor.tex.TeXRender;

public class TeXView extends View {

	private TeXRender render;
	private Graphics2D graphics = new Graphics2D();

	private int textSize = 42;
	private int textColor = 0xff000000;

	public TeXView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TeXView);
		textSize = ta.getDimensionPixelSize(R.styleable.TeXView_texSize, 42);
		textColor = ta.getColor(R.styleable.TeXView_texColor, 0xff000000);
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Until setLatex has been called there is nothing to draw.
		if(render == null)
			return;
		graphics.setCanvas(canvas);
		int x = getPaddingLeft();
		int width = getWidth();
		int renderWidth = render.getWidth();
		// A view wider than the formula centres it and ignores left padding; e.g. width 500 and
		// render width 300 give x 100.
		if(width > renderWidth)
			x = (width - renderWidth) / 2;
		int y = getPaddingTop();
		int height = getHeight();
		int renderHeight = render.getHeight();
		// With room to spare, y is height/2 - renderHeight + depth; e.g. height 400, render height
		// 120 and depth 20 give y 100.
		if(height > renderHeight) {
			int v = (height / 2 - renderHeight);
			y = v + render.getDepth();
		}
		render.draw(graphics, x, y);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a formula the size measured by super is kept.
		if(render == null)
			return;
		int contentHeight = render.getHeight() + getPaddingTop() + getPaddingBottom();
		int contentWidth = render.getWidth() + getPaddingLeft() + getPaddingRight();
		int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		// In each direction the larger of content size and spec size wins, so a zero spec size (as
		// under UNSPECIFIED) falls back to the formula's size.
		setMeasuredDimension(contentWidth >= measuredWidth ? contentWidth : measuredWidth,
				contentHeight >= measuredHeight ? contentHeight : measuredHeight);
	}

	public void setLatex(String latex) {
		Resources res = getContext().getResources();
		float interLineSpacing = res.getDimension(R.dimen.inter_line_spacing);
		// Dropping one character from each end turns "$$x$$" into "$x$".
		if(latex.startsWith("$$"))
			latex = latex.substring(1, latex.length() - 1);
		render = RichTextRenderer.getInstance().getLaTeX().parse(latex, 1048576, textSize, interLineSpacing, textColor);
		// requestLayout lets onMeasure see the new formula's size, and invalidate redraws it.
		requestLayout();
		invalidate();
	}
}
