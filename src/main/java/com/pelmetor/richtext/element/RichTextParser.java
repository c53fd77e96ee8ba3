/*
 * Parses rich-text JSON into spannable text and shows it in a TextView. A bracketed string is
 * parsed as a JSON array or object, each object is dispatched by its "type" to a registered
 * ElementRenderer, and array results are concatenated. show cancels any earlier wait, prepares and
 * formats the text, and then renders at once, or shows a placeholder until the first pre-draw with
 * a width when the view is unmeasured and the text has RenderListener spans. copy has to run
 * first, since it fills the renderer and span maps and builds the placeholder.
 */
package com.pelmetor.richtext.element;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.pelmetor.richtext.JsonRenderer;
import com.pelmetor.richtext.R;
import com.pelmetor.richtext.RenderListener;
import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.TextConsumer;
import com.pelmetor.richtext.mess.TextFormatter;
import com.pelmetor.richtext.mess.TextJustifier;
import com.pelmetor.richtext.mess.ViewMetrics;
import com.pelmetor.richtext.span.SpanFactory;
import com.pelmetor.richtext.span2.ClickableImageSpan;
import com.pelmetor.richtext.span2.DrawableSpan;
import com.pelmetor.richtext.span2.PlaceholderSpan;
import com.pelmetor.richtext.span2.SelectionHighlightSpan;
import com.pelmetor.richtext.span2.StyledUrlSpan;
import com.pelmetor.richtext.span2.UnderlineSpan;
import com.pelmetor.richtext.span2.UnderlineStyleSpan;
import com.pelmetor.tex.LaTeX;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RichTextParser extends RichTextRenderer {

	/**
	 * Keyed by element "type" and filled by registerElements; the "default" entry has to be
	 * present, because parseObject falls back to it.
	 */
	private Map<String, ElementRenderer> elements = new HashMap<String, ElementRenderer>();
	
	private Map<String, SpanFactory> spanFactories = new HashMap<String, SpanFactory>();
	
	/**
	 * A single placeholder character with a PlaceholderSpan, shown while rendering waits for
	 * layout.
	 */
	private CharSequence placeholder;
		
	@Override
	public CharSequence renderSegments(CharSequence...segments) {
		// Strings among the segments are parsed as JSON; other CharSequences are appended as they
		// are.
		return concat(null, segments);
	}

	@Override
	public CharSequence render(String json) {
		return parseString(json, null);
	}

	@Override
	public CharSequence renderJson(JSONObject json) {
		return parseObject(json, null);
	}

	@Override
	public RichTextRenderer copy() {
		registerElements();
		registerSpanFactories();
		createPlaceholder();
		if (getOptions().isEnabled()) {
			initLatex();
		}
		return this;
	}
	
	private void applySpans(final TextView tv, final Spannable spannable, final RenderOptions options) {
		// notify render listeners in order of their position in the text
		final RenderListener[] renderListeners = spannable.getSpans(0, spannable.length(), RenderListener.class);
		final int width;
		// An unmeasured view passes options.maxLines to the listeners as the width.
		if (tv.getWidth() > 0) {
			width = ViewMetrics.getContentWidth(tv);
		} else {
			width = options.maxLines;
		}
		Arrays.sort(renderListeners, new Comparator() {
			public int compareSpanStart(RenderListener l1, RenderListener l2) {
				return spannable.getSpanStart(l1) - spannable.getSpanStart(l2);
			}
			
			@Override
			public int compare(Object o1, Object o2) {
				return compareSpanStart((RenderListener) o1, (RenderListener) o2);
			}
		});
		for (RenderListener listener : renderListeners) {
			// Each listener is attached to the view before it receives the width, with 0 as the
			// second measure.
			listener.onAttached(tv);
			listener.onMeasured(width, 0);
		}
		// apply text consumers
		final TextConsumer[] textConsumers = spannable.getSpans(0, spannable.length(), TextConsumer.class);
		for (TextConsumer consumer : textConsumers) {
			consumer.accept(spannable);
		}
		// configure image spans
		for (ClickableImageSpan span : spannable.getSpans(0, spannable.length(), ClickableImageSpan.class)) {
			// With LaTeX disabled, the image is only set not to fit to size; otherwise the
			// configured loader loads it. enableJson decides whether the span is enabled.
			if (!options.enableLatex) {
				span.setFitToSize(false);
			} else {
				getOptions().getRichTextConfig().loadImage(span);
			}
			span.setEnabled(options.enableJson);
		}
	}
	
	private CharSequence prepareText(final TextView tv, CharSequence text, final RenderOptions options,
			JsonRenderer delegate) {
		// check empty string
		if (TextUtils.isEmpty(text)) {
			return "";
		}
		// A transparent highlight hides the tap highlight that clickable spans would otherwise
		// show.
		tv.setHighlightColor(Color.TRANSPARENT);
		// check support json
		tv.setMovementMethod(options.enableJson ? LinkMovementMethod.getInstance() : null);
		
		// The exact class check means only a plain String is parsed, so spannables that are
		// already built pass through untouched.
		if (text.getClass() == String.class) {
			// parse text
			text = parseString((String) text, delegate);
		}
		// Any failure in TextFormatter is swallowed, and the unformatted text is kept.
		try {
			// format text
			text = TextFormatter.format(text, options.animate, options.selectable, options.messageStyle);
		} catch (Throwable e) {}

		return text;
	}
	
	private void waitForLayout(final TextView tv, final CharSequence text, final RenderOptions options) {
		ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				Log.d("RichTextParser", "display, onPreDraw, width: " + tv.getWidth());
				// While the width is 0, the draw goes ahead and another pass is requested. Once
				// the view is measured, the listener removes itself and its tag, renders, and
				// returns false to cancel that frame so the new text is drawn next.
				if (tv.getWidth() > 0) {
					tv.getViewTreeObserver().removeOnPreDrawListener(this);
					tv.setTag(R.id.pending_layout, null);
					renderText(tv, text, options);
					return false;
				} else {
					tv.postInvalidate();
					return true;
				}
			}
		};
		// kept on the view, so that newer text shown before the layout drops this wait
		tv.setTag(R.id.pending_layout, listener);
		tv.getViewTreeObserver().addOnPreDrawListener(listener);
	}
	
	private void renderText(TextView tv, CharSequence text, RenderOptions options) {
		// Spans are prepared before the text is set, so listeners get the view and width first.
		if (text instanceof Spannable) {
			applySpans(tv, (Spannable) text, options);
		}
		// With linkify set, the text goes through TextJustifier instead of setText.
		if (!options.linkify) {
			tv.setText(text);
		} else {
			TextJustifier.create(tv).configure(text, 12, options.ellipsize);
		}
	}
	
	public CharSequence concat(JsonRenderer delegate, CharSequence... lines) {
		// Null or empty input returns null, unlike parseString, which returns "". Null entries are
		// skipped.
		if (lines != null && lines.length > 0) {
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			for (CharSequence line : lines) {
				if (line != null) {
					if (line.getClass() == String.class) {
						line = parseString((String) line, delegate);
					}
					ssb.append(line);
				}
			}
			return ssb;
		}
		return null;
	}
	
	public CharSequence parseString(String json, JsonRenderer renderer) {
		// Null or empty input gives "". Other text is trimmed, and text that is not bracketed or
		// fails to parse as JSON comes back as the trimmed text, so "{bad" is returned unchanged.
		if (json == null || json.isEmpty()) {
			return "";
		}
		json = json.trim();
		CharSequence result = json;
		if (json.startsWith("[") && json.endsWith("]")) {
			try {
				result = parseArray(new JSONArray(json), renderer);
			} catch (JSONException e) {}
		} else if (json.startsWith("{") && json.endsWith("}")) {
			try {
				result = parseObject(new JSONObject(json), renderer);
			} catch (JSONException e) {}
		} 
		return result;
	}
	
	public CharSequence parseArray(JSONArray lines, JsonRenderer renderer) {
		// Objects render through parseObject and nested arrays recurse, while plain string entries
		// are gathered inside one pair of square brackets. For ["a","b"], "a" inserts "[" to give
		// "[a", "b" gives "[ab", and the closing check appends "]" to give "[ab]".
		if (lines != null && lines.length() > 0) {
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			final int length = lines.length();
			for (int i = 0; i < length; i++) {
				CharSequence cs;
				final JSONObject json = lines.optJSONObject(i);
				if (json == null) {
					final JSONArray array = lines.optJSONArray(i);
					if (array != null) {
						cs = parseArray(array, renderer);
					} else {
						String text = lines.optString(i);
						if (!TextUtils.isEmpty(text)) {
							// The bracket is inserted only when the output is empty or does not
							// already start with "[".
							if (ssb.length() == 0 || ssb.charAt(0) != '[') {
								ssb.insert(0, "[");
							}
							ssb.append(text);
							if (i < length - 1) {
								ssb.append("");
							}
						}
						continue;
					}
				} else {
					cs = parseObject(json, renderer);
				}
				ssb.append(cs);
			}
			// An array that renders to nothing yields "[]", whereas a null or empty array yields
			// "".
			if (ssb.length() == 0) {
				ssb.append("[]");
			}
			else if (ssb.charAt(0) == '[' && ssb.charAt(ssb.length() - 1) != ']') {
				ssb.append(']');
			}
			return ssb;
		}
		return "";
	}
	
	public CharSequence parseObject(JSONObject json, JsonRenderer renderer) {
		// An explicit empty "type" switches to "subtype", and a missing type reads as "default".
		// Unknown types also use the default renderer, which shows the JSON source.
		String type = json.optString("type", "default");
		if ("".equals(type)) {
			type = json.optString("subtype", "default");
		}
		
		ElementRenderer elem = elements.get(type);
		if (elem == null) {
			elem = elements.get("default");
		}
		// Needs the renderers registered by copy; without them, elem is null here.
		return elem.render(json, renderer);
	}
	
	@Override
	public void show(final TextView tv, CharSequence text, final RenderOptions options,
			JsonRenderer renderer) {
		if (tv == null) {
			return;
		}
		// Removes the listener of an earlier show on this view and clears its tag before this text
		// is prepared.
		Object pending = tv.getTag(R.id.pending_layout);
		if (pending != null) {
			tv.getViewTreeObserver().removeOnPreDrawListener((ViewTreeObserver.OnPreDrawListener) pending);
			tv.setTag(R.id.pending_layout, null);
		}
		
		text = prepareText(tv, text, options, renderer);
		if (TextUtils.isEmpty(text)) {
			tv.setText("");
			return;
		}
		
		// Rendering waits only when there is no line limit, the view is unmeasured, and the text
		// holds RenderListener spans.
		if (options.maxLines > 0 || tv.getWidth() > 0) {
			// display text directly while its layout has been measured.
			renderText(tv, text, options);
		} else {
			RenderListener[] listeners = null;
			if (text instanceof Spanned) {
				Spanned spanned = (Spanned) text;
				listeners = spanned.getSpans(0, spanned.length(), RenderListener.class);
			}
			if (listeners != null && listeners.length > 0) {
				// wait for its layout measure, and then display text
				tv.setText(placeholder);
				waitForLayout(tv, text, options);
			} else {
				// display text directly while no RenderListener available
				renderText(tv, text, options);
			}
		}
	}
	
	// ----------- initialize ---------------
	
	private void registerElements() {
		// The Blockquote, Drawable and Linespace constructors read the singleton's options
		// context, so the options have to be set before copy runs.
		this.elements.put("text", new TextElement());
		this.elements.put("image", new ImageElement());
		this.elements.put("newline", new NewlineElement());
		this.elements.put("blank", new BlankElement());
		this.elements.put("option", new OptionElement());
		this.elements.put("bracket", new BracketElement());
		this.elements.put("formula", new FormulaElement());
		this.elements.put("linespace", new LinespaceElement());
		this.elements.put("drawable", new DrawableElement());
		this.elements.put("textquote", new QuoteParser());
		this.elements.put("blockquote", new BlockquoteElement());
		this.elements.put("annotation", new AnnotationElement());
		this.elements.put("link", new LinkElement());
		this.elements.put("hline", new HlineElement());
		this.elements.put("mono", new MonoElement());
		this.elements.put("indicator", new IndicatorElement());
		this.elements.put("default", new DefaultElement());
	}
	
	private void registerSpanFactories() {
		this.spanFactories.put("annotation", DrawableSpan.styles);
		this.spanFactories.put("underscore", UnderlineStyleSpan.DEFAULT_STYLE);
		this.spanFactories.put("link", StyledUrlSpan.DEFAULT_STYLE);
		this.spanFactories.put("code", SelectionHighlightSpan.DEFAULT_STYLE);
		this.spanFactories.put("cover", UnderlineSpan.styles);
		this.spanFactories.put("image", ClickableImageSpan.DEFAULT_STYLE);
	}

	
	private void createPlaceholder() {
		SpannableString s = new SpannableString(ElementRenderer.PLACEHOLDER_CHAR + "");
		s.setSpan(new PlaceholderSpan(),
				0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		placeholder = s;
	}
	
	private void initLatex() {
		if (!LaTeX.instance().isInitialized()) {
			LaTeX.instance().init(getOptions().getContext());
		}
	}

	@Override
	public LaTeX getLaTeX() {
		// Initializes lazily, so getLaTeX works even when copy skipped initLatex because the
		// options were disabled.
		if (!LaTeX.instance().isInitialized()) {
			LaTeX.instance().init(getOptions().getContext());
		}
		return LaTeX.instance();
	}
}
