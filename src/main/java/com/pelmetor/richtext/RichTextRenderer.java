/*
 * Abstract entry point for turning source strings, JSON objects or segment lists into styled text
 * and showing it in a TextView. getInstance returns one shared instance, a RichTextParser created
 * on the first request. setOptions stores the callback that supplies the Context. The shorter show
 * overloads fill in the shared default RenderOptions and a null JSON renderer, then reach the
 * abstract four-argument form.
 */
package com.pelmetor.richtext;

import android.content.Context;
import android.widget.TextView;

import com.pelmetor.richtext.element.RichTextParser;
import com.pelmetor.richtext.mess.TextFormatter;
import com.pelmetor.tex.LaTeX;

import org.json.JSONObject;

public abstract class RichTextRenderer {

    /**
     * Shared by every show call that omits options, so changing a field here changes it for all of
     * those calls.
     */
    public static final RenderOptions defaultOptions = new RenderOptions();
    private RichTextCallback options;

    private static RichTextRenderer instance;

    public static RichTextRenderer getInstance() {
        if (instance == null)
            instance = new RichTextParser();
        return instance;
    }

    public RichTextRenderer setOptions(RichTextCallback options) {
        this.options = options;
        return this;
    }

    public abstract CharSequence render(String source);
    public abstract CharSequence renderJson(JSONObject json);
    public abstract CharSequence renderSegments(CharSequence... sequences);
    public void show(final TextView textView, CharSequence sequence) {
        show(textView, sequence, defaultOptions);
    }
    public void show(final TextView textView, CharSequence sequence, RenderOptions options) {
        show(textView, sequence, options, null);
    }
    public abstract void show(final TextView textView, CharSequence sequence, RenderOptions options, JsonRenderer jsonRenderer);

    public RichTextCallback getOptions() {
        return options;
    }

    public abstract RichTextRenderer copy();

    public abstract LaTeX getLaTeX();

    /**
     * Requires setOptions to have been called first; with no callback set, getOptions returns null
     * and this throws NullPointerException.
     */
    public Context getContext() {
        return getOptions().getContext();
    }

    public interface RenderCallback {
        void onComplete();
    }

    public static class RenderOptions {
        public boolean enableLatex = true;
        public boolean enableJson = true;
        public boolean animate = false;
        public boolean selectable = false;
        public boolean linkify = false;
        public boolean ellipsize = false;
        public int maxLines = 0;
        public TextFormatter.RunAdjuster messageStyle = null;
    }
}
