/*
 * Loads images for rich text spans through the Fresco pipeline. loadImage disables the span, shows
 * a loading drawable and subscribes an ImageLoadSubscriber. The subscriber swaps in the decoded
 * bitmap on success, or a failure drawable on error. It also registers as the span's render
 * callback; its onComplete releases the image reference and data source and detaches it from the
 * span. The bitmap is therefore held only between a successful result and that call.
 */
package com.welmerel.smartclass.component;

import android.content.Context;
import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.util.AnimationLoader;
import com.pelmetor.richtext.ImageLoader;
import com.pelmetor.richtext.RichTextRenderer.RenderCallback;
import com.pelmetor.richtext.span2.ClickableImageSpan;

import java.util.concurrent.Executor;

@Metadata
public final class RichTextImageLoader implements ImageLoader {

    @Metadata
    public static final class ImageLoadSubscriber
            extends com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
            implements RenderCallback {
        private com.facebook.datasource.DataSource<? extends Object> dataSource;
        private com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageRef;
        /**
         * Holds the enabled state the span had before loadImage disabled it; it is restored once a
         * bitmap arrives.
         */
        private final boolean keepPlaceholder;
        private final ClickableImageSpan span;

        public ImageLoadSubscriber(ClickableImageSpan span, boolean keepPlaceholder) {
            Intrinsics.checkParameterIsNotNull(span, "span");
            this.span = span;
            this.keepPlaceholder = keepPlaceholder;
            // Registering as the span's listener routes the span's onComplete callback to this
            // subscriber.
            this.span.setListener(this);
        }

        @Override
        public void onComplete() {
            // The bitmap handed to the span belongs to imageRef, so releasing it here ends the
            // bitmap's validity; closeSafely accepts a null reference.
            com.facebook.common.references.CloseableReference.closeSafely(this.imageRef);
            com.facebook.datasource.DataSource<? extends Object> current = this.dataSource;
            Boolean finished = current != null ? Boolean.valueOf(current.isFinished()) : Boolean.FALSE;
            // A missing data source counts as unfinished, since dataSource is set only on success.
            if (finished == null) {
                Intrinsics.throwNpe();
            }
            if (finished.booleanValue()) {
                current = this.dataSource;
                Boolean closed = current != null ? Boolean.valueOf(current.isClosed()) : null;
                if (closed == null) {
                    Intrinsics.throwNpe();
                }
                if (!closed.booleanValue()) {
                    com.facebook.datasource.DataSource toClose = this.dataSource;
                    if (toClose != null) {
                        toClose.close();
                    }
                }
            }
            // Clearing the bitmap and the listener drops the span's links to the released image
            // and to this subscriber.
            this.span.setBitmap(null);
            this.span.setListener(null);
        }

        protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
            // A failed load leaves the span disabled and puts the failure drawable in place of the
            // loading one.
            this.span.setEnabled(false);
            this.span.setDrawable(AnimationLoader.load((Context) AppServices.getApp(), (int) R.mipmap.default_rich_load_failed));
        }

        protected void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
            // Intermediate results are ignored and only a finished source is kept, so onComplete
            // treats a null dataSource as nothing to close.
            if (dataSource != null && dataSource.isFinished()) {
                this.dataSource = dataSource;
                this.imageRef = dataSource.getResult();
                com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> ref = this.imageRef;
                com.facebook.imagepipeline.image.CloseableImage image = ref != null ? ref.get() : null;
                com.facebook.imagepipeline.image.CloseableBitmap bitmapImage = image instanceof com.facebook.imagepipeline.image.CloseableBitmap
                        ? (com.facebook.imagepipeline.image.CloseableBitmap) image : null;
                // A decoded image that is not a CloseableBitmap leaves the loading drawable
                // showing and the span disabled.
                if (bitmapImage != null) {
                    Bitmap bitmap = bitmapImage.getUnderlyingBitmap();
                    this.span.setBitmap(bitmap);
                    this.span.setEnabled(this.keepPlaceholder);
                }
            }
        }
    }

    @Override
    public void loadImage(ClickableImageSpan span) {
        if (span != null) {
            // Saved before disabling so the subscriber can restore it: a span that was enabled on
            // entry becomes enabled again once its bitmap is set.
            boolean isEnabled = span.isEnabled();
            span.setEnabled(false);
            span.setDrawable(AnimationLoader.load((Context) AppServices.getApp(), (int) R.mipmap.default_rich_loading));
            // The subscriber is notified on the executor from com.facebook.common.executors.UiThreadImmediateExecutorService.b().
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(com.facebook.imagepipeline.request.ImageRequest.fromUri(span.getKey()), null)
                    .subscribe((com.facebook.datasource.DataSubscriber) new ImageLoadSubscriber(span, isEnabled), (Executor) com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
    }
}
