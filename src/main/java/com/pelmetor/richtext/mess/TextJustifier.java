/*
 * Base for justifiers. configure sets the text on a TextView and runs justify once the view has a
 * width. justify checks the layout, chooses the Spannable to edit and clears old justify spans.
 * justifyLines then walks every line but the last, passing each line that can stretch to the
 * subclass's justifyLine or widening its TrackedSpans, and restoreSpans hands the text back to the
 * view. layout, text, clientWidth, spaceWidth and maxSpaceWidth are shared state set here and read
 * by subclasses. In span-based mode the text is detached from the view, the line work runs on the
 * renderer's background runner, and restoring is posted back to the view's thread.
 */
package com.pelmetor.richtext.mess;

import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span2.ClickableImageSpan;
import com.pelmetor.richtext.span2.MathSpan;
import com.pelmetor.richtext.span2.Togglable;
import com.pelmetor.richtext.span2.TrackedSpan;

import java.lang.ref.WeakReference;

abstract public class TextJustifier {

	/**
	 * Looked up by reflection; when it is null the watchers cannot be stashed, and span-based mode
	 * is turned off.
	 */
	private static Class<?> changeWatcherClass;

	static {
		try {
			changeWatcherClass = Class.forName("android.widget.TextView$ChangeWatcher");
		}catch (Throwable e) {
			changeWatcherClass = null;
			Log.e("Justify", "Failed to get class android.widget.TextView.ChangeWatcher", e);
		}
	}

	/**
	 * Held weakly so the justifier does not keep the view alive; the entry points that use it
	 * return early once it has been cleared.
	 */
	private final WeakReference<TextView> viewRef;

	private boolean spanBased = false;
	private boolean textReplaced = false;

	private SpanRecord[] removedSpans = null;

	protected Layout layout = null;
	protected Spannable text = null;

	int clientWidth = 0;
	float spaceWidth = 0;
	float maxSpaceWidth = 0;

	public TextJustifier(TextView view) {
		this.viewRef = new WeakReference<>(view);
	}

	public static TextJustifier create(TextView view) {
		if(Build.VERSION.SDK_INT >= 21)
			return new StretchJustifier(view);
		return new SpaceJustifier(view);
	}

	private void justify() {
		TextView view = viewRef.get();
		if(view == null)
			return;

		clientWidth = ViewMetrics.getContentWidth((View) view);
		Log.d("Justify", "doJustify, client width: " + clientWidth);
		if(clientWidth == 0)
			return;

		layout = view.getLayout();
		if(layout == null)
			return;
		// The last line is left ragged, so a one-line layout has nothing to stretch.
		if(layout.getLineCount() <= 1)
			return;

		if(Build.VERSION.SDK_INT >= 23) {
			if(view.getBreakStrategy() != Layout.BREAK_STRATEGY_SIMPLE)
				throw new IllegalStateException("Break strategy must be 'simple'");
		}

		if(Build.VERSION.SDK_INT >= 26) {
			if(view.getJustificationMode() != Layout.JUSTIFICATION_MODE_NONE)
				throw new IllegalStateException("Justification mode must be 'none'");
		}

		CharSequence t = view.getText();
		if(t instanceof Spannable) {
			text = (Spannable) t;
			if(!canJustify(text))
				return;
			// spanBased stays true only if the watchers could be stashed. Taking them off keeps
			// the span edits below from being reported to the view one at a time.
			spanBased &= stashChangeWatchers();
		} else {
			// Plain text is copied into a SpannableString, and textReplaced makes restoreSpans set
			// that copy back on the view.
			text = new SpannableString(t);
			textReplaced = true;
		}

		// Clearing spans from an earlier pass keeps a repeat run from stacking new spans on old
		// ones.
		removeJustifySpans(text);

		if(spanBased) {
			// Emptying the view detaches the Spannable before the background thread edits it;
			// restoreSpans sets it back.
			view.setText("");
			textReplaced = true;
			RichTextRenderer.getInstance().getOptions().runInBackground(new Runnable() {
				@Override
				public void run() {
					justifyLines();
					TextView tv = viewRef.get();
					if(tv == null)
						return;
					tv.post(new Runnable() {
						@Override
						public void run() {
							restoreSpans();
						}
					});
				}
			});
		} else {
			justifyLines();
			restoreSpans();
		}
	}

	protected abstract void justifyLine(int line, int s, int e, float lineWidth);

	protected abstract void removeJustifySpans(Spannable text);

	/**
	 * The view must still be referenced here, since its paint is read without a check. For
	 * example, a space 10 px wide with maxSpaces 3 caps a stretched space at 30 px.
	 */
	public void configure(CharSequence text, int maxSpaces, boolean useSpan) {
		TextView view = viewRef.get();
		spanBased = useSpan;
		spaceWidth = view.getPaint().measureText(" ");
		maxSpaceWidth = spaceWidth * maxSpaces;
		applyText(text);
	}

	private void applyText(CharSequence txt) {
		TextView view = viewRef.get();
		if(view == null)
			return;
		view.setText(txt);
		// A view with no width yet waits for a pre-draw; otherwise justify is posted so it runs
		// after the new text is laid out.
		if(view.getWidth() == 0) {
			view.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
		} else {
			view.post(new Runnable() {
				@Override
				public void run() {
					justify();
				}
			});
		}
	}

	private boolean stashChangeWatchers() {
		if(changeWatcherClass == null)
			return false;
		Spannable t = text;
		Object[] ws = t.getSpans(0, t.length(), changeWatcherClass);
		// Text with no watchers still counts as success, and removedSpans stays null.
		if(ws.length == 0)
			return true;
		removedSpans = new SpanRecord[ws.length];
		for(int i = 0; i < ws.length; i++) {
			Object w = ws[i];
			SpanRecord record = new SpanRecord(text.getSpanStart(w), text.getSpanEnd(w), text.getSpanFlags(w), w);
			removedSpans[i] = record;
			text.removeSpan(w);
		}
		return true;
	}

	/**
	 * Each active Togglable span must start and end on a paragraph boundary, meaning a text edge
	 * or a newline; otherwise the text is not justified.
	 */
	private boolean canJustify(Spannable t) {
		Togglable[] bs = t.getSpans(0, t.length(), Togglable.class);
		for (Togglable b : bs) {
			if(!b.isActive())
				continue;
			int s = t.getSpanStart(b);
			if(s != 0 && t.charAt(s-1) != '\n')
				return false;
			int e = t.getSpanEnd(b);
			if(e != t.length() && t.charAt(e) != '\n')
				return false;
		}
		return true;
	}

	private void justifyLines() {
		TextView view = viewRef.get();
		if(view == null)
			return;
		int n = layout.getLineCount();
		if(n <= 1)
			return;

		for(int i = 0; i < n - 1; i++) {
			int start = layout.getLineStart(i);
			int end = layout.getLineEnd(i);
			// A line ending in a newline closes its paragraph and is left ragged.
			if(text.charAt(end - 1) == '\n')
				continue;

			int off = layout.getLineVisibleEnd(i);
			if(off == start)
				continue;
			float lineWidth = layout.getLineWidth(i);

			// Trailing whitespace is taken off at one space width per character; e.g. width 300
			// with 2 trailing characters and spaces of 10 gives 280. A line already at least as
			// wide as the view is skipped.
			float shortage = lineWidth - (end-off)*spaceWidth;
			if(shortage >= clientWidth)
				continue;

			// The line is also skipped when the next line starts with a math or image span at
			// least as wide as the view.
			char c = text.charAt(end);
			if(c == MathSpan.PLACEHOLDER_CHAR || c == ClickableImageSpan.ZERO_WIDTH_CHAR) {
				MathSpan[] ms = text.getSpans(end, end + 1, MathSpan.class);
				if(ms.length != 0 && ms[0].getWidth() >= clientWidth)
					continue;
				ClickableImageSpan[] iss = text.getSpans(end, end + 1, ClickableImageSpan.class);
				if(iss.length != 0 && iss[0].getWidth() >= clientWidth)
					continue;
			}

			if(layout.getParagraphAlignment(i) == Layout.Alignment.ALIGN_CENTER)
				continue;

			boolean hasExpLine = false;
			for(int ci = start; ci < end; ci++) {
				if(text.charAt(ci) == TrackedSpan.ZERO_WIDTH_CHAR) {
					hasExpLine = true;
					break;
				}
			}
			// Lines holding the tracked marker character share the gap equally among their
			// TrackedSpans instead; e.g. client 400, width 340 and 3 spans give 20 each.
			if(hasExpLine) {
				TrackedSpan[] ts = text.getSpans(start, end, TrackedSpan.class);
				if(ts.length == 0)
					continue;
				int balance = (int)((clientWidth - shortage) / ts.length);
				for(TrackedSpan t : ts)
					t.addWidth(balance);
			} else {
				this.justifyLine(i, start, end, shortage);
			}
		}
	}

	private void restoreSpans() {
		TextView view = viewRef.get();
		if(view == null)
			return;

		// Setting the replaced text again makes the view pick up the new spans. Otherwise the
		// stashed watchers are put back, and then the view is invalidated.
		if(textReplaced) {
			view.setText(text);
			return;
		}

		if(removedSpans == null) {
			view.invalidate();
			return;
		}
		for(SpanRecord record : removedSpans)
			text.setSpan(record.span, record.start, record.end, record.flags);

		view.invalidate();
	}

	/**
	 * Until the view has a width it lets each frame draw and asks for another. Once the width is
	 * positive it removes itself, justifies, and cancels that frame by returning false.
	 */
	private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			TextView view = viewRef.get();
			if(view == null)
				return true;
			if(view.getWidth() > 0) {
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				justify();
				return false;
			}
			view.postInvalidate();
			return true;
		}
	};

	/**
	 * Holds a removed span with its range and flags so it can be reattached in the same place.
	 */
	private static class SpanRecord {
		int start, end, flags;
		Object span;

		SpanRecord(int start, int end, int flags, Object span) {
			this.start = start;
			this.end = end;
			this.flags = flags;
			this.span = span;
		}
	}

}
