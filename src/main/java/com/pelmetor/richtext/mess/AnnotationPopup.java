/*
 * Shows a span's text in a focusable popup placed just below where that span is drawn inside a
 * parent view. The constructor builds the content view, background and animation once.
 * showAnnotation renders the span's text through the shared renderer, converts the span's drawing
 * position into window coordinates, and shows the popup there.
 */
package com.pelmetor.richtext.mess;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelmetor.richtext.R;
import android.support.v4.content.ContextCompat;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span2.DrawableSpan;

public class AnnotationPopup extends PopupWindow {

	private int[] location = new int[2];
	private Context context;

	private TextView textView;

	public AnnotationPopup(Context context) {
		super(context);
		this.context = context;
		setupContent();
	}

	private void setupContent() {
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = LayoutInflater.from(context);
		textView = (TextView) inflater.inflate(R.layout.panel_annotation, null, false);
		setContentView(textView);
		setFocusable(true);
		setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_annotation));
		setAnimationStyle(android.R.style.Animation_Dialog);
	}

	public void showAnnotation(View parentView, DrawableSpan span) {
		setText(span.getText());
		parentView.getLocationInWindow(location);
		// The span's draw position is relative to the parent's content area, so the parent's
		// padding and window offset are added; e.g. drawX 30, left padding 16 and window x 0 give
		// 46.
		int offX = span.getDrawX() + parentView.getPaddingLeft() + location[0];
		// Adding the span height puts the popup's top edge under the span instead of over it.
		int offY = span.getDrawY() + parentView.getPaddingTop() + span.getHeight() + location[1];
		showAtLocation(parentView, Gravity.NO_GRAVITY, offX, offY);
	}

	public void setText(CharSequence text) {
		RichTextRenderer.getInstance().show(textView, text);
	}
}
