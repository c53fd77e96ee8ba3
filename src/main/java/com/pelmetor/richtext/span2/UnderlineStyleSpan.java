/*
 * Underlines text. When its LineSpacingStyle gives a non-zero colour and a multiplier other than
 * 1, it tries a coloured, scaled underline through a TextPaint method found by reflection;
 * otherwise, or if that call fails, it draws a plain underline.
 */
package com.pelmetor.richtext.span2;

import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import com.pelmetor.richtext.span.LineSpacingSpanParser;
import com.pelmetor.richtext.span.LineSpacingSpanParser.LineSpacingStyle;

import java.lang.reflect.Method;

public class UnderlineStyleSpan extends CharacterStyle implements UpdateAppearance {
    public static final LineSpacingSpanParser DEFAULT_STYLE = new LineSpacingSpanParser();
    private LineSpacingStyle style;

    public UnderlineStyleSpan() {
        this.style = getDefaultStyle().getDefaultStyle();
    }

    public LineSpacingSpanParser getDefaultStyle() {
        return DEFAULT_STYLE;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = this.style.getColor();
        float multiplier = this.style.getMultiplier();

        // A colour of 0 or a multiplier of 1 leaves nothing to customise.
        if (color == 0 || multiplier == 1) {
            ds.setUnderlineText(true);
            return;
        }

        boolean set = false;
        // getMethod finds only public methods; a missing method or a failed invoke throws, and the
        // exception leaves set false.
        try {
            // hidden TextPaint API, looked up by reflection
            Method method = TextPaint.class.getMethod("setUnderlineText", int.class, float.class);
            Object[] args = new Object[2];
            args[0] = this.style.getColor();
            args[1] = this.style.getMultiplier();
            method.invoke(ds, args);
            set = true;
        } catch (Exception e) {
        }

        // Falls back to a plain underline, so the text is underlined in every case.
        if (!set) {
            ds.setUnderlineText(true);
        }
    }
}
