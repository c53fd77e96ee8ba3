/*
 * Applies a fixed letter spacing, in ems, to the text it covers each time the draw state updates;
 * setLetterSpacing needs API 21, hence the annotation.
 */
package com.pelmetor.richtext.span2;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class LetterSpacingSpan extends CharacterStyle implements UpdateAppearance {

    private float spacing;

    public LetterSpacingSpan(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setLetterSpacing(spacing);
    }
}
