package com.pelmetor.tex;

import android.graphics.Canvas;

import org.scilab.forge.jlatexmath.TeXIcon;

/**
 * A typeset formula: its size in pixels, and drawing it with its top left corner at a point.
 */
public class TeXRender {
    private final TeXIcon icon;
    private final float textSize;

    /**
     * Package-private, so renders are made in this package, by LaTeX.parse.
     */
    TeXRender(TeXIcon icon, float textSize) {
        this.icon = icon;
        this.textSize = textSize;
    }

    public int getWidth() {
        return icon.getIconWidth();
    }

    /**
     * The whole height, the part below the baseline included.
     */
    public int getHeight() {
        return icon.getIconHeight();
    }

    /**
     * The part below the baseline.
     */
    public int getDepth() {
        return icon.getIconDepth();
    }

    /**
     * The font size the formula was typeset at.
     */
    public float getTextSize() {
        return textSize;
    }

    public void draw(Graphics2D g, int x, int y) {
        Canvas canvas = g.getCanvas();
        int count = canvas.save();
        // The icon paints at (0, 0), so the canvas is moved to (x, y). restoreToCount undoes the
        // move and any saves the icon leaves behind.
        canvas.translate(x, y);
        // No AWT component exists on Android, hence null.
        icon.paintIcon(null, g, 0, 0);
        canvas.restoreToCount(count);
    }
}
