/*
 * Lays out its direct children as left-to-right trees and draws connector lines between them. Each
 * child's TreeView.LayoutParams marks whether it is a root and lists the views that hang off it;
 * nodes at every depth must also be direct children of this group. onMeasure measures every child,
 * then walks each root recursively through placeNode to store offsets in the params, and onLayout
 * adds gravity padding to those offsets. onDraw follows the same root-and-children links to draw
 * lines across the gap between each parent and its children. mTreeSize is shared scratch space:
 * placeNode returns it, and onMeasure leaves the whole tree's size in it for onLayout.
 */
package com.pelmetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TreeView extends ViewGroup {

	/**
	 * Space in pixels between stacked roots and siblings, between a parent's right edge and its
	 * children, and at the outer edges; init may replace it with the nodeGap attribute.
	 */
	private int mGap = 20;
	/**
	 * Only CENTER, CENTER_VERTICAL and CENTER_HORIZONTAL have an effect in onLayout; any other
	 * value keeps the tree at the top-left.
	 */
	private int mGravity;

	private Paint mPaint;

	private boolean mEditMode = false;

	/**
	 * Holds {width, height}. Every placeNode call returns this same array, so a caller must read
	 * it before the next call; after onMeasure it holds the whole tree's size including outer
	 * gaps.
	 */
	private int[] mTreeSize = new int[2];

	public TreeView(Context context) {
		this(context, null);
	}

	public TreeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TreeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public TreeView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(attrs);
	}

	/**
	 * Treats the argument as density-independent pixels and returns device pixels, truncated
	 * toward zero.
	 */
	private int dp(int pixels) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				pixels, getContext().getResources().getDisplayMetrics());
	}

	/**
	 * Starts one recursive walk per root, so a node not reachable from any root gets no lines.
	 */
	private void drawLinkLines(Canvas canvas) {
		int count = getChildCount();
		View child;

		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).isRoot) {
				drawTreeLinkLines(canvas, child);
			}
		}
	}

	/**
	 * Draws a stub of mGap/2 left of each non-root node and right of each node with children, so
	 * the two stubs meet halfway across the gap; a vertical bar at that midpoint joins the centres
	 * of the first and last child.
	 */
	private void drawTreeLinkLines(Canvas canvas, View parent) {
		LayoutParams lp = (LayoutParams) parent.getLayoutParams();
		View child;
		int x, y;

		if (!lp.isRoot) {
			x = parent.getLeft();
			y = (parent.getTop() + parent.getBottom()) / 2;
			canvas.drawLine(x, y, x - mGap / 2, y, mPaint);
		}

		if (lp.children != null && lp.children.length > 0) {
			x = parent.getRight();
			y = (parent.getTop() + parent.getBottom()) / 2;
			canvas.drawLine(x, y, x + mGap / 2, y, mPaint);

			for (View c : lp.children) {
				drawTreeLinkLines(canvas, c);
			}

			// With a single child the two horizontal stubs already meet, so the bar is drawn only
			// for two or more.
			if (lp.children.length > 1) {
				x += mGap / 2;

				child = lp.children[0];

				y = (child.getTop() + child.getBottom()) / 2;
				int y2 = (lp.children[lp.children.length - 1].getTop() + lp.children[lp.children.length - 1]
						.getBottom()) / 2;

				canvas.drawLine(x, y, x, y2, mPaint);
			}
		}
	}

	/**
	 * Builds a sample tree for previews; children are created before their parents so each
	 * parent's params can reference them, and only the node created with true becomes a root.
	 */
	private void generateEditTree() {
		View n2, n3, n4, n5, n6, n7, n8, n9, n10, n11;

		n4 = generateEditView("4", dp(60), dp(30), false, null);
		n5 = generateEditView("5", dp(60), dp(40), false, null);
		n3 = generateEditView("3", dp(40), dp(40), false,
				new View[] { n4, n5 });

		n6 = generateEditView("6", dp(70), dp(40), false, null);
		n2 = generateEditView("2", dp(54), dp(48), false,
				new View[] { n3, n6 });

		n8 = generateEditView("8", dp(80), dp(30), false, null);
		n9 = generateEditView("9", dp(72), dp(36), false, null);
		n7 = generateEditView("7", dp(56), dp(96), false, new View[] { n8, n9 });

		n10 = generateEditView("B", dp(48), dp(36), false, null);
		n11 = generateEditView("A", dp(64), dp(48), false,
				new View[] { n10 });

		generateEditView("1", dp(64), dp(64), true, new View[] { n2, n7,
				n11 });
	}

	/**
	 * Adds the view to this group before returning it, so every node is a direct child, as layout
	 * and drawing require.
	 */
	private View generateEditView(String text, int width, int height,
			boolean isRoot, View[] children) {
		TextView v = new TextView(getContext());

		v.setText(text);
		v.setBackgroundColor(0xFF00BDE5);
		v.setGravity(Gravity.CENTER);

		LayoutParams lp = new LayoutParams(width, height);
		lp.isRoot = isRoot;
		lp.children = children;

		v.setLayoutParams(lp);

		addView(v);

		return v;
	}

	/**
	 * Returns the offered size for both EXACTLY and AT_MOST, so under AT_MOST the view takes all
	 * offered space; defSize is used only for UNSPECIFIED.
	 */
	private int getSize(int defSize, int measureSpec) {
		int ms = View.MeasureSpec.getMode(measureSpec);
		int ss = View.MeasureSpec.getSize(measureSpec);

		if (ms == View.MeasureSpec.EXACTLY || ms == View.MeasureSpec.AT_MOST) {
			return ss;
		}

		return defSize;
	}

	private void init(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.TreeView);

		// Link colour defaults to opaque black and thickness to 2 px when the attributes are
		// absent.
		int linkColor = array.getColor(R.styleable.TreeView_linkColor, 0xFF000000);
		int linkWidth = array.getDimensionPixelSize(
				R.styleable.TreeView_linkThickness, 2);

		mGap = array.getDimensionPixelSize(R.styleable.TreeView_nodeGap, mGap);
		mGravity = array.getInteger(R.styleable.TreeView_android_gravity, 0);

		array.recycle();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(linkColor);
		mPaint.setStrokeWidth(linkWidth);

		// A ViewGroup skips onDraw unless this is cleared, and the link lines would not appear.
		setWillNotDraw(false);

		if (isInEditMode() || mEditMode) {
			generateEditTree();
			generateEditTree();
		}
	}

	/**
	 * @return total size of sub-tree.
	 */
	private int[] placeNode(View node, int left, int top) {
		// Places the node mGap right of left and stacks its children from top, each child starting
		// at this node's right edge. Example with mGap 20: a 60×40 node with child subtrees 30 and
		// 40 high gives offset 50 then 110, so ch is 90; since 90 ≥ 40 the node is centred at
		// top+25 and the result is {80 + widest child subtree, 90}.
		LayoutParams lp = (LayoutParams) node.getLayoutParams();

		lp.left = left + mGap;
		int tw = node.getMeasuredWidth(), th = node.getMeasuredHeight();

		/* Size of all children */
		int cw = 0, ch = 0;

		if (lp.children != null && lp.children.length > 0) {
			int offset = 0;

			for (View c : lp.children) {
				int[] size = placeNode(c, lp.left + tw, top + offset);

				offset += size[1] + mGap;

				cw = Math.max(cw, size[0]);
			}

			ch = offset - mGap;
		}

		// With no children ch stays 0 and the subtree is just the node itself.
		if (ch == 0) { /* Leaf node */
			lp.top = top;

			mTreeSize[0] = tw;
			mTreeSize[1] = th;

			return mTreeSize;
		} else if (ch < th) { /* Padded children */
			lp.top = top;

			int relocation = top + (th - ch) / 2;
			int offset = 0;
			for (View c : lp.children) {
				// Each recursive call overwrites mTreeSize, which is why this node's size is
				// written only after this loop and cw was kept from the first pass.
				offset += placeNode(c, lp.left + tw, relocation + offset)[1]
						+ mGap;
			}

			mTreeSize[0] = tw + mGap + cw;
			mTreeSize[1] = th;

			return mTreeSize;
		} else { /* Default form */
			// Children are at least as tall as the node, so the node is centred on their block.
			lp.top = top + (ch - th) / 2;

			mTreeSize[0] = tw + mGap + cw;
			mTreeSize[1] = ch;

			return mTreeSize;
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return (p instanceof TreeView.LayoutParams);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new TreeView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new TreeView.LayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(
			ViewGroup.LayoutParams lp) {
		return new TreeView.LayoutParams(lp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawLinkLines(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w, h;
		int left = 0, top = 0;

		w = getMeasuredWidth();
		h = getMeasuredHeight();

		// CENTER falls through into CENTER_VERTICAL so both offsets apply; padding is added only
		// when the tree is smaller than the view.
		switch (mGravity) {
		/* Center the tree vertically and horizontally */
		case Gravity.CENTER:
			if (mTreeSize[0] < w) {
				left = (w - mTreeSize[0]) / 2;
			}
		case Gravity.CENTER_VERTICAL:
			if (mTreeSize[1] < h) {
				top = (h - mTreeSize[1]) / 2;
			}
			break;
		case Gravity.CENTER_HORIZONTAL:
			if (mTreeSize[0] < w) {
				left = (w - mTreeSize[0]) / 2;
			}
			break;
		}

		int count = getChildCount();
		View child;
		LayoutParams lp;
		int x, y;

		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			lp = (LayoutParams) child.getLayoutParams();

			// lp.left and lp.top come from placeNode during onMeasure, so layout depends on a
			// measure pass since the tree last changed.
			x = left + lp.left;
			y = top + lp.top;

			child.layout(x, y, x + child.getMeasuredWidth(),
					y + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getChildCount();
		View child;

		/* Phase 1: Measure children */
		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
		}

		/* Phase 2: Place nodes */
		LayoutParams lp;
		// Roots stack downward from mGap; after each root, top moves past it plus a gap, so the
		// final top includes a gap below the last root.
		int top = mGap, nw, maxWidth = 0;
		int[] size;

		for (int i = 0; i < count; i++) {
			child = getChildAt(i);
			lp = (LayoutParams) child.getLayoutParams();
			if (lp.isRoot) {
				size = placeNode(child, 0, top);
				maxWidth = Math.max(maxWidth, size[0]);
				top += size[1] + mGap;
			}
		}

		/* Phase 3: Measure self */
		nw = maxWidth + mGap * 2;

		// Width adds mGap on both sides of the widest root subtree.
		mTreeSize[0] = nw;
		mTreeSize[1] = top;

		setMeasuredDimension(getSize(nw, widthMeasureSpec),
				getSize(top, heightMeasureSpec));
	}

	/**
	 * Adds the sample tree only on the first call; later calls change nothing.
	 */
	public void setEditMode() {
		if (!mEditMode) {
			generateEditTree();
			generateEditTree();
		}
		mEditMode = true;
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public boolean isRoot;
		public View[] children;

		/**
		 * Offsets within the tree, written by placeNode and read by onLayout.
		 */
		private int left, top;

		public LayoutParams(int width, int height) {
			super(width, height);
			isRoot = false;
			children = null;
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams params) {
			super(params);
		}
	}
}
