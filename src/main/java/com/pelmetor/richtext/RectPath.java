/*
 * A Path that records the first rectangle passed to addRect, without adding it to the path's own
 * geometry, and reports it through isRect until reset clears it.
 */
package com.pelmetor.richtext;

import android.graphics.Path;
import android.graphics.RectF;

public class RectPath extends Path {
    private RectF bounds = new RectF();

    @Override
    public void addRect(float left, float top, float right, float bottom, Direction dir) {
        if (bounds.isEmpty()) {
            bounds.set(left, top, right, bottom);
        }
    }

    @Override
    public void reset() {
        super.reset();
        bounds.setEmpty();
    }

    @Override
    public boolean isRect(RectF rect) {
        if (!bounds.isEmpty()) {
            rect.set(bounds);
        }
        return !bounds.isEmpty();
    }
}
