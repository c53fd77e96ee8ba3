/*
 * RecyclerView decoration that reserves dividerHeight pixels under every item still bound to an
 * adapter position. It draws the divider into the gap above each visible child except the first,
 * from the left inset to the list's right edge, on top of the item content.
 */
package com.welmerel.smartclass.ui.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    private final int dividerHeight;

    private final Drawable divider;

    private final int left;

    public ListDividerDecoration(int left, int dividerHeight, Drawable divider) {
        this.left = left;
        this.dividerHeight = dividerHeight;
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        if (view != null) {
            if (recyclerView != null) {
                // NO_POSITION (-1) items, such as a removed item still animating out, get no gap.
                if (recyclerView.getChildAdapterPosition(view) == -1) {
                    if (rect != null) {
                        rect.set(0, 0, 0, 0);
                    }
                } else if (rect != null) {
                    rect.set(0, 0, 0, this.dividerHeight);
                }
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        if (!(canvas == null || recyclerView == null)) {
            int childCount = recyclerView.getChildCount();
            // Starts at 1 because the gap above child i is the one reserved under child i-1, so
            // nothing is drawn above the first child. With dividerHeight 2 and a child top of 100,
            // the bounds run from 98 to 100.
            for (int i = 1; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (recyclerView.getChildAdapterPosition(childAt) != -1) {
                    int top = childAt.getTop() - this.dividerHeight;
                    this.divider.setBounds(this.left, top, recyclerView.getWidth(), this.dividerHeight + top);
                    this.divider.draw(canvas);
                }
            }
        }
    }
}
