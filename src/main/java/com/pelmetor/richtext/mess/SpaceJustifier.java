/*
 * Justifies a line by putting a FixedWidthSpan over each inner space-like character, so that the
 * spaces together take up the line's spare width.
 */
package com.pelmetor.richtext.mess;

import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import com.pelmetor.richtext.span2.FixedWidthSpan;

public class SpaceJustifier extends TextJustifier {

	public SpaceJustifier(TextView view) {
		super(view);
	}

	private boolean isJustifiableSpace(char c) {
		return  c == ' '
				|| c == '\t'
				|| c == 0x1680
				|| 0x2000 <= c && c <= 0x200a
				&& c != 0x2007
				|| c == 0x205f
				|| c == 0x3000;
	}
	
	@Override
	protected void justifyLine(int line, int lineStart, int lineEnd, float lineWidth) {
		int sc = 0;
		// The first and last characters of the line are skipped, so a leading space or the
		// trailing break space is never widened.
		for(int i = lineStart + 1; i < lineEnd - 1; i++) {
			if(isJustifiableSpace(text.charAt(i)))
				sc += 1;
		}
		if(sc == 0)
			return;
		
		// Each space gets its own width plus an equal share of the gap, capped at maxSpaceWidth;
		// e.g. a gap of 30 over 4 spaces of width 10 gives 17.5.
		float v = (clientWidth - lineWidth) / sc + spaceWidth;
		if(v > maxSpaceWidth)
			v = maxSpaceWidth;
		int x = (int)v;
		// If truncating to whole pixels leaves no space wider than normal, the line is left as it
		// is.
		if(x <= spaceWidth)
			return;
		
		//extra spaces compensation
		int extra = (int) (sc * (v - x));
		int ec = 0;

		for(int i = lineStart + 1; i < lineEnd - 1; i++) {
			char c = text.charAt(i);
			if(isJustifiableSpace(c)) {
				int w = x;
				if(ec < extra) {
					w += 1;
					ec += 1;
				}
				FixedWidthSpan span = new FixedWidthSpan(w);
				text.setSpan(span, i, i+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	@Override
	protected void removeJustifySpans(Spannable text) {
		FixedWidthSpan[] spans = text.getSpans(0, text.length(), FixedWidthSpan.class);
		for(FixedWidthSpan s : spans)
			text.removeSpan(s);
	}
}
