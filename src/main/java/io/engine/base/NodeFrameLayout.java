/*
 * Frame layout that holds a node fragment's view as its first child.
 */
package io.engine.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;

/**
 * Holding view for a node fragment.
 */
final public class NodeFrameLayout extends FrameLayout {

    private View nodeView;

    public NodeFrameLayout(@NotNull Context context) {
        super(context);
    }

    /**
     * Returns the first child, or null when there are no children; the nodeView field is
     * overwritten on each call.
     */
    public View getNodeView() {
        if (getChildCount() == 0) return null;
        this.nodeView = getChildAt(0);
        return nodeView;
    }
}
