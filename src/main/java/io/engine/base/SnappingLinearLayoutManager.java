/*
 * Linear layout manager whose smooth scrolls use an inner scroller that moves at a fixed physical
 * speed and stops with the target item at the start edge.
 */
package io.engine.base;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import org.jetbrains.annotations.NotNull;

final public class SnappingLinearLayoutManager extends LinearLayoutManager {
    public SnappingLinearLayoutManager(@NotNull Context context) {
        super(context);
    }

    public SnappingLinearLayoutManager(@NotNull Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SnappingLinearLayoutManager(@NotNull Context context, @NotNull AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(@NotNull RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built for every request; the State argument is not used.
        SnapScroller scroller = new SnapScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private final class SnapScroller extends LinearSmoothScroller {
        public SnapScroller(@NotNull Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(@NotNull DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. At 480 dpi this is 45/480 = 0.09375 ms, so a 1000 px scroll
            // takes about 94 ms; each inch of travel takes 45 ms on any density.
            return 45f / displayMetrics.densityDpi;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Vertical scrolls end with the target item's top edge at the top of the list.
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing layout manager so the scroller knows which way to move
            // before the target is laid out.
            return SnappingLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }
    }
}
