/*
 * Renders a LaTeX formula as a MathSpan-backed spannable with a click span. A tap opens the
 * formula in TeXViewerActivity, but only when the span reports that its text size has changed.
 */
package com.pelmetor.richtext.element;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.pelmetor.richtext.mess.LatexUtils;
import com.pelmetor.richtext.mess.TeXViewerActivity;
import com.pelmetor.richtext.span2.MathSpan;

import org.json.JSONObject;

public class FormulaElement extends ElementRenderer {
	
	/**
	 * Cleared at the start of each render call and reused, instead of allocating a new builder per
	 * formula.
	 */
	private StringBuilder latexBuffer = new StringBuilder();


	@Override
	public CharSequence render(JSONObject json) {
		boolean inline = json.optBoolean("inline");
		String latex = json.optString("text");
		// Missing or empty "text" renders as nothing.
		if (TextUtils.isEmpty(latex)) {
			return "";
		}
		
		// escape each character unless it follows a backslash
		latexBuffer.delete(0, latexBuffer.length());
		// lastC holds the raw previous character, so for "\a" the backslash goes through
		// LatexUtils.escape while the "a" after it is appended unchanged.
		for (int i = 0, N = latex.length(), lastC = '\0'; i < N; i++) {
			char c = latex.charAt(i);
			if (lastC != '\\') {
				latexBuffer.append(LatexUtils.escape(c));
			} else {
				latexBuffer.append(c);
			}
			lastC = c;
		}
		latex = latexBuffer.toString();
		final MathSpan span = MathSpan.create(latex, inline);
		Spannable s = span.toSpannable();
		// The click span covers every character of the spannable except the first and the last.
		s.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (span.isTextSizeChanged()) {
					openViewer(widget.getContext(), span.getLatex());
				}
			}
		}, 1, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return s;
	}
	
	public static void openViewer(Context context, String latex) {
		Intent intent = new Intent(context, TeXViewerActivity.class);
		intent.putExtra("arg_latex", latex);
		context.startActivity(intent);
	}
}
