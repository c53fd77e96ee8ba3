/*
 * A link span whose click and look come from the renderer and an UnderscoreStyle: taps go to the
 * renderer options' openUrl, and drawing uses the style's colour and underline setting.
 */
package com.pelmetor.richtext.span2;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.pelmetor.richtext.RichTextRenderer;
import com.pelmetor.richtext.span.UnderscoreSpanParser;
import com.pelmetor.richtext.span.UnderscoreSpanParser.UnderscoreStyle;

public class StyledUrlSpan extends URLSpan {
    public static final UnderscoreSpanParser DEFAULT_STYLE = new UnderscoreSpanParser();
    private UnderscoreStyle linkStyle;
    private String          url;

    public StyledUrlSpan(String url, String text) {
        // The url goes to URLSpan, where getURL reads it back for the click check.
        super(url);
        this.url = text;
        this.linkStyle = DEFAULT_STYLE.getDefaultStyle();
    }

    @Override
    public void onClick(View widget) {
        // An empty or null URL makes the tap do nothing.
        if (TextUtils.isEmpty(getURL())) {
            return;
        }

        RichTextRenderer
                .getInstance()
                .getOptions()
                .openUrl(this, widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = this.linkStyle.getColor();
        // A style colour of 0 keeps the paint's own linkColor.
        ds.setColor(color != 0 ? color : ds.linkColor);
        ds.setUnderlineText(this.linkStyle.getUnderscore());
    }
}
