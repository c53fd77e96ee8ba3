/*
 * Draws one choice option as a checkable text view. The option content is the normal TextView
 * text. Extra drawing happens in onDraw on top of the left compound drawable, and a tip label is
 * drawn at the left edge. Checked state and a correct/wrong mark both feed into
 * onCreateDrawableState. From there drawableStateChanged recomputes the label color and the
 * underline's state. Temporary changes to the shared paint are saved and restored around each
 * custom draw. Touches on the label area strip the movement method so the whole view receives the
 * click, and touches elsewhere restore it.
 */
package io.ea.question.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Checkable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import io.ea.question.R;

/**
 * A view to show one option of a choice question.
 * <p>
 * The option content is the view's own text. An option label ({@code optionText}) is drawn
 * centered over the left compound drawable while no correct/wrong mark is set, and an underline
 * drawable ({@code optionUnderline}) is drawn beneath it while the view is checked.
 * <p>
 * An optional tip ({@code optionTip}) with its own background can be shown at the left edge.
 * <p>
 * A correct or wrong mark adds {@code state_correct} or {@code state_wrong} to the drawable
 * state, so it can be shown through a state list.
 */
@SuppressWarnings("deprecation")
public final class OptionView extends AppCompatTextView implements Checkable {
	public static final Companion Companion = new Companion(null);

	public OptionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public OptionView(Context context,
	                  AttributeSet attrs,
	                  int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Field initializers, including stateIndex = -1, run only after the superclass constructor
		// returns, so any drawable state built during that constructor may see stateIndex as 0;
		// refreshing here rebuilds it from the initialized fields.
		refreshDrawableState();

		readAttributes(attrs, defStyleAttr, 0);
	}

	private String optionText;
	private ColorStateList optionTextColor;
	private int optionTextSize;
	private Drawable optionUnderlineDrawable;
	private int optionUnderlineMargin;

	private boolean showTip;
	private int tipWidth;
	private ColorStateList tipTextColor;
	private int tipTextSize;
	private Drawable tipBackground;
	private String tipText;
	private int tipMargin;

	private boolean checked;

	// -1: no mark, otherwise an index into stateCorrectWrong
	private int stateIndex = -1;
	/**
	 * The left padding from XML, before any tip space is added; every tip padding update starts
	 * from this value, so repeated updates do not accumulate.
	 */
	private int optionPaddingLeft;

	private static final Typeface monospaceTypeface = Typeface.MONOSPACE;

	private static final Typeface sansSerifTypeface = Typeface.SANS_SERIF;

	private int currentTextColor;
	private int currentTipColor;

	private static final int[] stateCorrectWrong = new int[]{R.attr.state_correct, R.attr.state_wrong};

	/**
	 * Used to resolve the tip color and tip background state independently of checked or marked
	 * state, so the tip always looks the same.
	 */
	private final int[] emptyState = new int[]{0};

	/**
	 * Holds the movement method removed during a touch on the label area, so it can be restored
	 * when a later touch lands outside that area.
	 */
	private MovementMethod savedMovementMethod;

	private final Rect hitRect = new Rect();

	public final String getOptionText() {
		return optionText;
	}

	public final void setOptionText(String newValue) {
		optionText = newValue;
		invalidate();
	}

	public final ColorStateList getOptionTextColor() {
		return optionTextColor;
	}

	public final void setOptionTextColor(ColorStateList color) {
		optionTextColor = color;
		updateTextColor();
		invalidate();
	}

	public final int getOptionTextSize() {
		return optionTextSize;
	}

	public final void setOptionTextSize(int newValue) {
		optionTextSize = newValue;
		invalidate();
	}

	public final Drawable getOptionUnderlineDrawable() {
		return optionUnderlineDrawable;
	}

	public final void setOptionUnderlineDrawable(Drawable drawable) {
		optionUnderlineDrawable = drawable;
		updateUnderlineState();
		invalidate();
	}

	public final int getOptionUnderlineMargin() {
		return optionUnderlineMargin;
	}

	public final void setOptionUnderlineMargin(int newValue) {
		optionUnderlineMargin = newValue;
		invalidate();
	}

	public final boolean getShowTip() {
		return showTip;
	}

	public final void setShowTip(boolean newValue) {
		showTip = newValue;
		invalidate();
	}

	public final int getTipWidth() {
		return tipWidth;
	}

	public final void setTipWidth(int newValue) {
		tipWidth = newValue;
		updateTipPadding();
	}

	public final ColorStateList getTipTextColor() {
		return tipTextColor;
	}

	public final void setTipTextColor(ColorStateList color) {
		tipTextColor = color;
		updateTipColor();
	}

	public final int getTipTextSize() {
		return tipTextSize;
	}

	public final void setTipTextSize(int newValue) {
		tipTextSize = newValue;
		invalidate();
	}

	public final Drawable getTipBackground() {
		return tipBackground;
	}

	public final void setTipBackground(Drawable drawable) {
		tipBackground = drawable;
		updateTipBackgroundState();
	}

	public final String getTipText() {
		return tipText;
	}

	public final void setTipText(String newValue) {
		tipText = newValue;
		invalidate();
	}

	public final int getTipMargin() {
		return tipMargin;
	}

	public final void setTipMargin(int newValue) {
		tipMargin = newValue;
		updateTipPadding();
	}

	/**
	 * With padding 16, tip width 40 and tip margin 8, the left padding becomes 16 + 40 + 8 = 64
	 * when showTip is set, or 16 when it is not.
	 */
	private void updateTipPadding() {
		int left = optionPaddingLeft;
		if (showTip) {
			left += tipWidth + tipMargin;
		}
		setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// Captured before any setter below calls updateTipPadding, so the base padding is the XML
		// value and does not already include tip space.
		optionPaddingLeft = getPaddingLeft();
		final TypedArray a =
				getContext()
						.obtainStyledAttributes(attrs, R.styleable.OptionView, defStyleAttr, defStyleRes);
		int optionTextColorId = a.getResourceId(R.styleable.OptionView_optionTextColor, 0);
		if (optionTextColorId != 0) {
			setOptionTextColor(
					AppCompatResources.getColorStateList(
							getContext(), optionTextColorId));
		} else {
			setOptionTextColor(ColorStateList.valueOf(Color.BLACK));
		}
		setOptionUnderlineDrawable(a.getDrawable(R.styleable.OptionView_optionUnderline));
		setOptionText(a.getString(R.styleable.OptionView_optionText));
		setOptionTextSize(a.getDimensionPixelSize(R.styleable.OptionView_optionTextSize, 0));
		setOptionUnderlineMargin(
				a.getDimensionPixelSize(R.styleable.OptionView_optionUnderlineMargin, 0));
		setChecked(a.getBoolean(R.styleable.OptionView_optionChecked, false));

		// setTipWidth applies padding before showTip is read; setTipMargin at the end applies it
		// again with the final showTip, so it must stay after setShowTip.
		setTipWidth(a.getDimensionPixelSize(R.styleable.OptionView_optionTipWidth, 0));
		setTipText(a.getString(R.styleable.OptionView_optionTip));
		setShowTip(a.getBoolean(R.styleable.OptionView_optionShowTip, false));
		setTipTextSize(a.getDimensionPixelSize(R.styleable.OptionView_optionTipTextSize, 0));
		final int tipTextColorId = a.getResourceId(R.styleable.OptionView_optionTipTextColor, 0);
		if (tipTextColorId != 0) {
			setTipTextColor(
					AppCompatResources.getColorStateList(
							getContext(), tipTextColorId));
		} else {
			setTipTextColor(ColorStateList.valueOf(Color.BLACK));
		}
		setTipBackground(a.getDrawable(R.styleable.OptionView_optionTipBackground));
		setTipMargin(a.getDimensionPixelSize(R.styleable.OptionView_optionTipMargin, 0));
		a.recycle();
	}

	public final void markCorrect() {
		stateIndex = 0;
		// Selection and a mark are kept mutually exclusive: setSelected(true) clears the mark, and
		// marking clears selection.
		setSelected(false);
		refreshDrawableState();
	}

	public final void markWrong() {
		stateIndex = 1;
		setSelected(false);
		refreshDrawableState();
	}

	public final void resetState() {
		// Only clears the mark; the checked state is left as it is.
		stateIndex = -1;
		refreshDrawableState();
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		final int[] states;
		final int[] extras;

		// Room for the extra states is requested from super, then they are appended; for a checked
		// option marked wrong, the result gains state_wrong and state_checked.
		if (stateIndex != -1 && isChecked()) {
			states = super.onCreateDrawableState(extraSpace + 2);
			extras = new int[]{stateCorrectWrong[stateIndex], android.R.attr.state_checked};
		} else if (stateIndex != -1) {
			states = super.onCreateDrawableState(extraSpace + 1);
			extras = new int[]{stateCorrectWrong[stateIndex]};
		} else if (isChecked()) {
			states = super.onCreateDrawableState(extraSpace + 1);
			extras = new int[]{android.R.attr.state_checked};
		} else {
			return super.onCreateDrawableState(extraSpace);
		}

		mergeDrawableStates(states, extras);
		return states;
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			// super.setSelected follows, so a selection that changes the selected flag also
			// rebuilds the drawable state without the cleared mark.
			stateIndex = -1;
		}
		super.setSelected(selected);
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();

		updateTextColor();
		// Both follow the new drawable state, so a state-list color or underline picks up checked,
		// correct and wrong changes.
		updateUnderlineState();
	}

	private void updateUnderlineState() {
		if (optionUnderlineDrawable != null) {
			optionUnderlineDrawable.setState(getDrawableState());
		}
	}

	private void updateTextColor() {
		if (optionTextColor != null) {
			// Falls back to 0 when no color matches; drawOptionText treats 0 as "keep the paint
			// color".
			currentTextColor = optionTextColor.getColorForState(getDrawableState(), 0);
		}
	}

	/**
	 * Gives the right edge of the label area: with left padding 16, a drawable 40 wide and
	 * drawable padding 8, the area spans x from 0 to 64.
	 */
	private int getOptionWidth() {
		int optionWidth = getPaddingLeft();
		final Drawable drawable = getCompoundDrawables()[0];
		if (drawable != null) {
			optionWidth += drawable.getIntrinsicWidth();
		}
		optionWidth += getCompoundDrawablePadding();
		return optionWidth;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// touches on the option label area disable the movement method so the view gets the click
			hitRect.set(0, 0, getOptionWidth(), getHeight());
			if (hitRect.contains(x, y)) {
				// Saved only once, so a method already removed earlier is not overwritten by null.
				if (savedMovementMethod == null && getMovementMethod() != null) {
					savedMovementMethod = getMovementMethod();
				}
				if (getMovementMethod() != null) {
					setMovementMethod(null);
					// Without a movement method the view may not be clickable on its own, so it is
					// made clickable for the label tap to register.
					setClickable(true);
				}
			} else if (getMovementMethod() == null && savedMovementMethod != null) {
				setMovementMethod(savedMovementMethod);
			}

			return super.dispatchTouchEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Intrinsics.checkParameterIsNotNull(canvas, "canvas");

		super.onDraw(canvas);

		final Drawable[] drawableLeft = this.getCompoundDrawables();
		final Drawable drawable = drawableLeft[0];
		// The label and underline are both positioned from the left drawable's bounds, so neither
		// is drawn when there is no left drawable.
		if (drawable != null) {
			final Rect r = drawable.getBounds();
			Intrinsics.checkExpressionValueIsNotNull(r, "r");
			drawUnderline(canvas, r);
			drawOptionText(canvas, r);
		}
		if (showTip) {
			drawTipText(canvas);
		}
	}

	private void drawUnderline(Canvas canvas, Rect r) {
		final Drawable drawable = this.optionUnderlineDrawable;
		if (drawable == null || !isChecked()) {
			return;
		}
		final int underlineWidth = drawable.getIntrinsicWidth();
		final int underlineHeight = drawable.getIntrinsicHeight();
		if (underlineWidth <= 0 || underlineHeight <= 0) {
			return;
		}
		// Centers the underline horizontally under the drawable, shifted by the left padding:
		// bounds 0 to 40, underline width 20 and padding 16 give (0 + 40 - 20) / 2 + 16 = 26.
		final int ww = (int) (
				(r.left + r.right - underlineWidth) / 2.0f)
				+ getPaddingLeft();
		// Places the underline just below the drawable: height 100, drawable height 40 and margin
		// 4 give 50 + 20 + 4 = 74.
		final int hh = getHeight() / 2
				+ r.height() / 2 + optionUnderlineMargin;
		drawable.setBounds(
				ww,
				hh,
				underlineWidth + ww,
				underlineHeight + hh);
		drawable.draw(canvas);
	}

	private void drawOptionText(Canvas canvas, Rect r) {
		final String text = this.optionText;
		// The label is hidden while a correct or wrong mark is set, so the mark drawable shows
		// alone.
		if (text == null || this.stateIndex != -1 || text.length() == 0) {
			return;
		}
		final TextPaint p = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p, "paint");
		// The paint is the one the TextView uses for its own text, so its typeface, size and color
		// are saved here and restored after drawing.
		final Typeface oldTypeface = p.getTypeface();
		final TextPaint p2 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p2, "paint");
		final float oldTextSize = p2.getTextSize();
		final TextPaint p3 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p3, "paint");
		final int oldTextColor = p3.getColor();

		final TextPaint p4 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p4, "paint");
		p4.setTypeface(monospaceTypeface);
		if (optionTextSize != 0) {
			final TextPaint p5 = this.getPaint();
			Intrinsics.checkExpressionValueIsNotNull(p5, "paint");
			p5.setTextSize(optionTextSize);
		}
		if (currentTextColor != 0) {
			final TextPaint p5 = this.getPaint();
			Intrinsics.checkExpressionValueIsNotNull(p5, "paint");
			p5.setColor(currentTextColor);
		}

		final float cx = (r.left
				+ r.right) / 2.0f;
		// Subtracting the mean of ascent and descent centers the glyphs vertically: height 100,
		// ascent -30 and descent 8 give a baseline of 50 + 11 = 61.
		final float cy = getHeight() / 2.0f;
		canvas.drawText(
				text,
				cx - this.getPaint().measureText(text) / 2.0f + this.getPaddingLeft(),
				cy
						- (this.getPaint().ascent()
						+ this.getPaint().descent()) / 2.0f,
				this.getPaint());

		final TextPaint p6 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p6, "paint");
		p6.setTypeface(oldTypeface);
		final TextPaint p7 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p7, "paint");
		p7.setTextSize(oldTextSize);
		final TextPaint p8 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p8, "paint");
		p8.setColor(oldTextColor);
	}

	private void drawTipText(Canvas canvas) {
		final String text = this.tipText;
		if (text == null) {
			return;
		}
		final TextPaint p = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p, "paint");
		final Typeface oldTypeface = p.getTypeface();
		final TextPaint p2 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p2, "paint");
		final float oldTextSize = p2.getTextSize();
		final TextPaint p3 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p3, "paint");
		final int oldTextColor = p3.getColor();

		final TextPaint p4 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p4, "paint");
		p4.setTypeface(sansSerifTypeface);
		if (tipTextSize != 0) {
			final TextPaint p5 = this.getPaint();
			Intrinsics.checkExpressionValueIsNotNull(p5, "paint");
			p5.setTextSize(tipTextSize);
		}
		if (currentTipColor != 0) {
			final TextPaint p5 = this.getPaint();
			Intrinsics.checkExpressionValueIsNotNull(p5, "paint");
			p5.setColor(currentTipColor);
		}

		if (tipBackground != null) {
			// The tip sits in the space that updateTipPadding reserves, starting at the original
			// left padding and spanning tipWidth.
			final int width = optionPaddingLeft;
			// The background is one text line tall, not the full view height, and is centered
			// vertically.
			final int height = (int) (this.getPaint().descent() - this.getPaint().ascent());
			final int y = (getHeight() - height) / 2;
			if (this.tipBackground != null) {
				this.tipBackground.setBounds(width, y, width + tipWidth, height + y);
			}
			final Drawable drawable = this.tipBackground;
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}

		// The tip text is centered inside the reserved tip slot, with no extra padding offset
		// added.
		final float cx = this.optionPaddingLeft + (tipWidth / 2.0f);
		final float cy = getHeight() / 2.0f;
		canvas.drawText(
				text,
				cx - this.getPaint().measureText(text) / 2.0f,
				cy
						- (this.getPaint().ascent()
						+ this.getPaint().descent()) / 2.0f,
				this.getPaint());

		final TextPaint p6 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p6, "paint");
		p6.setTypeface(oldTypeface);
		final TextPaint p7 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p7, "paint");
		p7.setTextSize(oldTextSize);
		final TextPaint p8 = this.getPaint();
		Intrinsics.checkExpressionValueIsNotNull(p8, "paint");
		p8.setColor(oldTextColor);
	}

	@Metadata
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}
	}

	@Override
	public boolean isChecked() {
		return this.checked;
	}

	@Override
	public void setChecked(boolean newValue) {

		// The drawable state is rebuilt only on an actual change, so setting the same value again
		// does nothing.
		if (newValue != this.checked) {
			this.checked = newValue;
			refreshDrawableState();
		}
	}

	private void updateTipColor() {
		if (tipTextColor != null) {
			currentTipColor = tipTextColor.getColorForState(emptyState, 0);
			invalidate();
		}
	}

	private void updateTipBackgroundState() {
		if (tipBackground != null) {
			tipBackground.setState(emptyState);
		}
		invalidate();
	}

	/**
	 * Exposes View's protected static mergeDrawableStates, which appends the second array's states
	 * into the first array's free slots and returns the first array.
	 */
	public static final int[] mergeStates(int[] a, int[] b) {
		return mergeDrawableStates(a, b);
	}
}
