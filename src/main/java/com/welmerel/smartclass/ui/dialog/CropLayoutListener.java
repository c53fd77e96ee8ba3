/*
 * One-shot layout listener. After the first global layout pass it computes the scale that fits the
 * dialog's drawable inside the background view without distortion, stores it on the dialog, and
 * gives the cropper the scaled image size and 150 dp in pixels.
 */
package com.welmerel.smartclass.ui.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.welmerel.component.util.ViewUtils;
import com.welmerel.smartclass.ui.view.CropView;

public final class CropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ImageView background;
    final CropDialog dialog;
    final CropView cropper;

    CropLayoutListener(ImageView background, CropDialog dialog, CropView cropper) {
        this.background = background;
        this.dialog = dialog;
        this.cropper = cropper;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the sizing runs once even though layout passes
        // repeat.
        this.background.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
        Drawable drawable = this.dialog.getImageDrawable();
        // With no drawable, the scale keeps its previous value and the cropper gets no boundaries.
        if(drawable != null) {
            // Fit the drawable into the background view and size the crop area to match
            float xScale = (float) this.background.getWidth() / drawable.getIntrinsicWidth();
            float yScale = (float) this.background.getHeight() / drawable.getIntrinsicHeight();
            // The smaller factor keeps both sides inside the view, e.g. a 800x600 view and a
            // 1600x900 drawable give 0.5 and 0.667, so the scale is 0.5 and the image fits as
            // 800x450.
            CropDialog.access$setScale$p(this.dialog, Math.min(xScale, yScale));
            int width = (int) (CropDialog.access$getScale$p(this.dialog) * drawable.getIntrinsicWidth());
            int height = (int) (CropDialog.access$getScale$p(this.dialog) * drawable.getIntrinsicHeight());
            int maxDisplayLength = ViewUtils.dpToPx((View)this.background, 150);
            cropper.setBoundaries(width, height, maxDisplayLength, maxDisplayLength);
        }

    }
}
