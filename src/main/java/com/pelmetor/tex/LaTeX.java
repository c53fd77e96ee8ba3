package com.pelmetor.tex;

import android.content.Context;

import org.scilab.forge.jlatexmath.TeXConstants;
import org.scilab.forge.jlatexmath.TeXFormula;
import org.scilab.forge.jlatexmath.TeXIcon;

import ru.noties.jlatexmath.JLatexMathAndroid;
import ru.noties.jlatexmath.awt.Color;

/**
 * The LaTeX engine of the rich text: parses formulas into renders that draw on a Canvas. Parsing
 * and typesetting are done by jlatexmath (its Android port), whose fonts and tables come from the
 * app's assets, so init must run before the first parse.
 */
public final class LaTeX {
    private static final LaTeX INSTANCE = new LaTeX();

    /**
     * volatile, so isInitialized, which is not synchronized, sees the value init set on another
     * thread.
     */
    private volatile boolean initialized;

    private LaTeX() {
    }

    public static LaTeX instance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * The check and the set happen under one lock, so the library is set up once even when two
     * threads call init together.
     */
    public synchronized void init(Context context) {
        if (!initialized) {
            JLatexMathAndroid.init(context);
            initialized = true;
        }
    }

    /**
     * "$...$" is typeset inline (text style), "$$...$$" as a display formula; without dollars the
     * code is taken as display math. Lines are broken to fit width; a formula that still does not
     * fit is typeset smaller, and its render then reports the smaller text size.
     *
     * @param width     the width available, in pixels
     * @param textSize  the font size, in pixels
     * @param lineSpace the space between two lines of a broken formula, in pixels
     * @param color     the foreground colour (ARGB)
     */
    public TeXRender parse(String latex, int width, float textSize, float lineSpace, int color) {
        int style = TeXConstants.STYLE_DISPLAY;
        String code = latex;
        // "$$" is tested first, because "$$x$$" also starts and ends with "$". "$$" alone (length
        // 2) falls through to the inline branch and becomes empty code.
        if (code.length() >= 4 && code.startsWith("$$") && code.endsWith("$$")) {
            code = code.substring(2, code.length() - 2);
        } else if (code.length() >= 2 && code.startsWith("$") && code.endsWith("$")) {
            code = code.substring(1, code.length() - 1);
            style = TeXConstants.STYLE_TEXT;
        }
        TeXFormula formula = new TeXFormula(code);
        float size = textSize;
        TeXIcon icon = createIcon(formula, style, size, width, lineSpace, color);
        // A width of 0 or less means no limit: no line breaking and no shrinking.
        if (width > 0 && icon.getIconWidth() > width) {
            // The size shrinks in proportion: at 40 px, a formula 1000 px wide in an 800 px width
            // is typeset again at 32 px.
            size = textSize * width / icon.getIconWidth();
            icon = createIcon(formula, style, size, width, lineSpace, color);
        }
        // The size actually used goes with the render, so a shrink shows in getTextSize.
        return new TeXRender(icon, size);
    }

    private static TeXIcon createIcon(TeXFormula formula, int style, float size, int width, float lineSpace, int color) {
        TeXFormula.TeXIconBuilder builder = formula.new TeXIconBuilder()
                .setStyle(style)
                .setSize(size)
                .setFGColor(new Color(color));
        if (width > 0) {
            builder.setWidth(TeXConstants.UNIT_PIXEL, width, TeXConstants.ALIGN_LEFT)
                    .setIsMaxWidth(true)
                    .setInterLineSpacing(TeXConstants.UNIT_PIXEL, lineSpace);
        }
        return builder.build();
    }
}
