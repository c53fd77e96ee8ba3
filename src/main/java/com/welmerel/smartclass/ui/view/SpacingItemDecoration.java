/*
 * Gives every RecyclerView item 12 dp above and below and 8 dp left and right, converted by
 * ViewUtilsKt.dpToPx. The offsets add up, so neighbouring items sit 24 dp apart vertically.
 */
package com.welmerel.smartclass.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmerel.smartclass.util.ViewUtilsKt;

public final class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The base call zeroes the rect; all four sides are then overwritten.
        super.getItemOffsets(rect, view, recyclerView, state);
        if (rect != null) {
            rect.top = ViewUtilsKt.dpToPx(12);
        }
        if (rect != null) {
            rect.bottom = ViewUtilsKt.dpToPx(12);
        }
        if (rect != null) {
            rect.left = ViewUtilsKt.dpToPx(8);
        }
        if (rect != null) {
            rect.right = ViewUtilsKt.dpToPx(8);
        }
    }

}
