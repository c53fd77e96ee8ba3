/*
 * Renders an annotation as one placeholder character drawn by a DrawableSpan that holds the
 * recursively rendered "text", with a click span on the same character. A tap goes first to the
 * options' onDrawableClick, and the shared popup is shown at the tapped view only when that
 * returns false.
 */
package com.pelmetor.richtext.element;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.mess.AnnotationPopup;
import com.pelmetor.richtext.span2.DrawableSpan;

import org.json.JSONObject;

public class AnnotationElement extends ElementRenderer {
	
	/**
	 * Created on the first click that onDrawableClick does not handle, using the options' context,
	 * then reused for every later annotation.
	 */
	private static AnnotationPopup popup;

	@Override
	public CharSequence render(JSONObject json) {
		final CharSequence text = RichTextRenderer.getInstance().render(json.optString("text"));
		final DrawableSpan span = new DrawableSpan(text);
		SpannableString s = new SpannableString(PLACEHOLDER_CHAR + " ");
		s.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (!RichTextRenderer.getInstance().getOptions().onDrawableClick(span, widget)) {
					showPopup(span, widget);
				}
			}
		}, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
	
	private static void showPopup(DrawableSpan span, View anchor) {
		if (popup == null) {
			popup = new AnnotationPopup(RichTextRenderer.getInstance().getOptions().getContext());
		}
		popup.showAnnotation(anchor, span);
	}
}
