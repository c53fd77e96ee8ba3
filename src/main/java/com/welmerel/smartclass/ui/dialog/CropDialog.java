/*
 * Dialog fragment for choosing a crop rectangle over an image drawable. setupDialog styles the
 * CropView from resources, shows the drawable in a background ImageView and leaves sizing to
 * CropLayoutListener, which computes the display scale once the view is laid out. The scale is
 * state shared by the two classes: the layout listener writes it, and the OK handler divides the
 * crop rect by it to turn view pixels into drawable pixels before passing the rect to
 * onCropListener and dismissing. The symmetry checkbox toggles symmetrical cropping, and cancel
 * only dismisses.
 */
package com.welmerel.smartclass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.view.CropView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CropDialog extends com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment {
    private Drawable imageDrawable;
    private Function1<? super Rect, Unit> onCropListener;
    private HashMap cachedViews;
    /**
     * View pixels per drawable pixel. It stays 1.0 until layout, so an OK pressed before layout
     * passes the crop rect on unscaled.
     */
    private float scale;
    public CropDialog() {
        this.onCropListener = (Function1)CropNoOpCallback.INSTANCE;
        this.scale = 1.0F;
    }

    /**
     * Static accessors let CropLayoutListener and the inner click listener read and write the
     * private scale.
     */
    public static final float access$getScale$p(CropDialog $receiver) {
        return $receiver.scale;
    }

    public static final void access$setScale$p(CropDialog $receiver, float scale) {
        $receiver.scale = scale;
    }

    public final Drawable getImageDrawable() {
        return this.imageDrawable;
    }

    public final void setImageDrawable(Drawable drawable) {
        this.imageDrawable = drawable;
    }

    public final void setOnCropListener(Function1<? super Rect, Unit> listener) {
        this.onCropListener = listener;
    }

    public final Function1<Rect, Unit> getOnCropListener() {
        return (Function1<Rect, Unit>) this.onCropListener;
    }

    public void clearViewCache() {
        HashMap cache = this.cachedViews;
        if(cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        dialog.setContentView(R.layout.app_crop_dialog);
        // The handle drawable, handle size and boundary color come from app resources, looked up
        // through the cropper's context.
        final CropView cropper = (CropView)dialog.findViewById(R.id.cropper);
        Context context = cropper.getContext();
        Drawable handle = context.getResources().getDrawable(R.drawable.ic_crop_handle_48dp);
        cropper.setHandleDrawable(handle);
        context = cropper.getContext();
        cropper.setHandleSize(context.getResources().getDimensionPixelSize(R.dimen.cropHandleSize));
        context = cropper.getContext();
        cropper.setBoundaryColor(context.getResources().getColor(R.color.darkOverlay));
        ImageView background = (ImageView)dialog.findViewById(R.id.background);
        // The drawable is read here, so it must be set before the dialog is set up for it to show
        // as the background.
        background.setImageDrawable(this.imageDrawable);
        // Sizing is deferred to a global layout listener because the background view has no width
        // or height until it has been laid out.
        background.getViewTreeObserver().addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)(new CropLayoutListener(background, this, cropper)));
        CheckBox symmetrical = (CheckBox)dialog.findViewById(R.id.symmetrical);
        symmetrical.setOnCheckedChangeListener(
                (CompoundButton.OnCheckedChangeListener)(new CropSymmetryListener(cropper)));
        View button = dialog.findViewById(com.pelmetor.widget.R.id.cancel);
        button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                dismiss();
            }
        }));
        button = dialog.findViewById(R.id.ok);
        button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Function1<Rect, Unit> listener = getOnCropListener();
                // Map the crop rect back to the drawable's own coordinates
                Rect rect = cropper.getCrop();
                // Dividing by the scale maps view pixels back to drawable pixels, e.g. with scale
                // 0.5 a crop left of 100 becomes 200. The int cast truncates, e.g. 100 / 0.3 =
                // 333.33 gives 333.
                rect.left = (int) (rect.left / access$getScale$p(CropDialog.this));
                rect.top = (int) (rect.top / access$getScale$p(CropDialog.this));
                rect.right = (int) (rect.right / access$getScale$p(CropDialog.this));
                rect.bottom = (int) (rect.bottom / access$getScale$p(CropDialog.this));
                listener.invoke(rect);
                dismiss();
            }
        }));
    }

}
