package com.pelmetor.tex;

import android.graphics.Canvas;

import ru.noties.jlatexmath.awt.AndroidGraphics2D;
import ru.noties.jlatexmath.awt.Color;

/**
 * Draws formulas on a Canvas. The owner's colour can be locked, so that the colours a formula asks
 * for (\color and the like) are not applied.
 */
public class Graphics2D extends AndroidGraphics2D {
    private Canvas canvas;
    private boolean colorLocked;

    @Override
    public void setCanvas(Canvas canvas) {
        // Kept here as well, because TeXRender needs this canvas to move it before drawing.
        this.canvas = canvas;
        super.setCanvas(canvas);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /**
     * Sets the drawing colour (ARGB), locked or not.
     */
    public void setColor(int color) {
        // Calls the parent directly and skips the lock check below, so this sets the colour even
        // while locked.
        super.setColor(new Color(color));
    }

    @Override
    public void setColor(Color color) {
        // While locked, the colours a formula asks for are dropped.
        if (!colorLocked) {
            super.setColor(color);
        }
    }

    public void lockColor() {
        colorLocked = true;
    }

    public void unlockColor() {
        colorLocked = false;
    }
}
