/*
 * Controller listener for one image viewer page: once the final image is set, it gives the
 * zoomable photo view that image's width and height and hides the page's loading indicator.
 */
package com.welmerel.mvp.ui.imageviewer;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.welmerel.component.util.Logger2;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import me.relex.photodraweeview.PhotoDraweeView;

public final class ImageSetListener
        extends BaseControllerListener<ImageInfo>
{
    final PhotoDraweeView photoView;
    final View loadingView;

    @Override
    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable)
    {
        super.onFinalImageSet(id, info, animatable);

        // A null info means no size is known, so the loading view stays visible for this page.
        if (info == null)
        {
            Logger2.error$default(null, "onFinalImageSet() not get the image info", null, 5, null);
            return;
        }
        photoView.update(info.getWidth(), info.getHeight());
        loadingView.setVisibility(View.GONE);
    }

    ImageSetListener(PhotoDraweeView photoView, View loadingView)
    {
        super();
        this.photoView = photoView;
        this.loadingView = loadingView;
    }

}
