/*
 * Justifies a line with letter spacing: it collects runs of spaces and CJK characters inside the
 * line and puts a LetterSpacingSpan on each run, so their extra advance fills the line. Spacing is
 * given in ems, so each character's advance is rounded to whole pixels. adjustSpacing then marks
 * just enough characters for a spacing one pixel different that the line still adds up.
 */
package com.pelmetor.richtext.mess;

import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import com.pelmetor.richtext.span2.LetterSpacingSpan;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = 21)
public class StretchJustifier extends TextJustifier {

	private List<WordRange> words = new ArrayList<>();
	private final float textSize;

	public StretchJustifier(TextView view) {
		super(view);
		textSize = view.getPaint().getTextSize();
	}

	/**
	 * Returns the em spacing for marked characters and splits runs so that exactly |diff|
	 * characters are marked. For example, with textSize 40, 10 characters and 44.3 px each, the
	 * rounding gives 44, diff is -3, and 3 characters get (45/40)-1 = 0.125 em, so 7*44 + 3*45 =
	 * 443.
	 */
	private float adjustSpacing(float x, int count) {
		float ns = textSize * (x + 1);
		float rounded = Math.round(ns);
		float sum = ns * count;
		int diff = (int) (rounded * count - sum);
		x = (rounded - (diff > 0 ? 1 : -1)) / textSize;
		x -= 1;

		int n = Math.abs(diff);
		int i = 0;
		while (n > 0) {
			WordRange word = words.get(i);
			int l = word.end - word.start;
			// Whole runs are marked while they fit; the first run that is too long is split, and
			// its leading n characters become a new marked run.
			if(l <= n) {
				word.stretched = true;
				n -= l;
				i += 1;
			} else {
				WordRange v = new WordRange();
				v.start = word.start;
				v.end = word.start + n;
				v.stretched = true;
				word.start = v.end;
				words.add(v);
				n = 0;
			}
		}
		return x;
	}

	@Override
	protected void justifyLine(int line, int lineStart, int lineEnd, float lineWidth) {
		words.clear();
		WordRange range = null;
		for(int i = lineStart + 1; i < lineEnd - 1; i++) {
			char c = text.charAt(i);
			// Any character that is neither a space nor CJK closes the current run, so runs hold
			// only spaces and CJK characters.
			if(c != ' ' && !ValueParser.isCjkChar(c)) {
				if(range != null) {
					range.end = i;
					words.add(range);
				}
				range = null;
			} else if(range == null) {
				range = new WordRange();
				range.start = i;
			}
		}
		// A run still open at the end of the loop ends at the line's last character, with trailing
		// spaces trimmed. It is kept only if it is not empty.
		if(range != null) {
			if(range.end == 0)
				range.end = lineEnd - 1;
			while (text.charAt(range.end) == ' ')
				range.end -= 1;
			if(range.end > range.start)
				words.add(range);
		}

		int wc = 0;
		for(WordRange word : words) {
			wc += word.end - word.start;
		}
		float space = (clientWidth - lineWidth) / wc;
		float x = space / textSize;
		float inc, diff = x * textSize;
		// When the per-character extra would pass maxSpaceWidth - spaceWidth, it is capped. No run
		// is marked in that branch, so every run gets the capped spacing.
		if(diff > maxSpaceWidth - spaceWidth) {
			diff = maxSpaceWidth - spaceWidth;
			inc = x;
			x = diff / textSize;
		} else {
			inc = adjustSpacing(x, wc);
			// Rounds the spacing so that each unmarked character advances a whole number of
			// pixels.
			x = Math.round(textSize * (x + 1)) / textSize - 1;
		}

		for(WordRange word : words) {
			float spacing = word.stretched ? inc : x;
			LetterSpacingSpan span = new LetterSpacingSpan(spacing);
			text.setSpan(span, word.start, word.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	@Override
	protected void removeJustifySpans(Spannable text) {
		LetterSpacingSpan[] spans = text.getSpans(0, text.length(), LetterSpacingSpan.class);
		for(LetterSpacingSpan s : spans)
			text.removeSpan(s);
	}

	private static class WordRange {
		int start, end;
		boolean stretched = false;

		@Override
		public String toString() {
			return "(" + start + ", " + end + ", " + stretched + ")";
		}
	}

}
