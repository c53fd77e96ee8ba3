/*
 * Full-screen image viewer dialog view that pages through a list of image URLs. onSelectionChanged
 * builds an ImagePagerAdapter and shows the chosen page, and each page the adapter inflates is
 * loaded by loadPhoto. loadPhoto sets a Fresco controller for display and also fetches the decoded
 * bitmap, so a long press can hand a copy to the presenter. initialize wires rotate buttons, tool
 * items that post click events, and a lazily built popup that switches the content background
 * between black and white. The pager, tip view, content view and adapter fields are shared by
 * these paths.
 */
package com.welmerel.mvp.ui.imageviewer;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.PagerAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewGroupKt;

import com.welmerel.component.EventBus;
import com.welmerel.component.ToolItemClickEvent;
import com.welmerel.component.util.DensityUtil;
import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.ViewUtils;
import com.welmerel.mvp.R;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.mvp.ui.DialogMvpView;
import com.welmerel.mvp.ui.photo.PhotoContract;
import com.welmerel.mvp.ui.view.BackgroundPopupWindow;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import me.relex.photodraweeview.OnPhotoTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public final class ImageViewerPage
        extends DialogMvpView<PhotoContract.PhotoView>
        implements PhotoContract.PhotoPresenter
{
    /**
     * Built on the first getBackgroundPopup call and reused after that.
     */
    private final Lazy backgroundPopup = LazyKt.lazy(new BackgroundPopupFactory());
    /**
     * pager, tipView and contentView are looked up in initialize and stay null until it runs.
     */
    private ViewPager pager;
    private TextView tipView;
    private View contentView;
    /**
     * Replaced on each onSelectionChanged; the rotate clicks and updateTip read it, so they need a
     * selection to have been made first.
     */
    private ImagePagerAdapter imageAdapter;

    @Override
    public int getLayoutId()
    {
        return R.layout.image_pager_viewer;
    }

    @Override
    public void onSelectionChanged(int index, ArrayList<String> urls,
            ArrayList<String> tips)
    {
        // The adapter is assigned before updateTip because the tip text includes
        // imageAdapter.getCount().
        imageAdapter = new ImagePagerAdapter(urls);
        updateTip(tips, index);
        pager.setAdapter(this.imageAdapter);
        // setCurrentItem has to follow setAdapter, since the pager has no pages to select before
        // that; the listener then keeps the tip in step with swipes.
        pager.setCurrentItem(index);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                updateTip(tips, position);
            }
        });
    }

    /**
     * Builds "(n/total) tip" with a 1-based page number; empty tips, or a position past the end of
     * tips, gives an empty tip. Example: position 2 with 5 URLs and 2 tips gives "(3/5) " with the
     * trailing space.
     */
    private void updateTip(ArrayList<String> tips, int position)
    {
        final String tip = ((!tips.isEmpty()) && (position < tips.size()))
                ? tips.get(position) : "";
        tipView.setText("(" + (position + 1) + '/'
                + imageAdapter.getCount() + ") " + tip);
    }

    /**
     * Returns the delegate from the lazy holder, creating it on the first call.
     */
    private BackgroundPopupDelegate getBackgroundPopup()
    {
        final Lazy lazy = backgroundPopup;
        final KProperty property = delegatedProperties[0];
        return (BackgroundPopupDelegate) lazy.getValue();
    }

    @Override
    public void initialize()
    {
        // findView needs the layout from getLayoutId to be inflated; the 16 dp page margin is
        // converted to pixels for the gap between pages.
        this.pager = (ViewPager) findView(R.id.pager);
        pager.setPageMargin(ViewUtils.dpToPx(pager, 16));
        tipView = (TextView) findView(R.id.tip);
        contentView = findView(R.id.content);
        ViewUtils.setOnClick(findView(R.id.background), new Function1<View, Unit>()
        {
            @Override
            public Unit invoke(View it)
            {
                // The tapped view is the anchor the popup drops down from.
                getBackgroundPopup().showAt(it);
                return Unit.INSTANCE;
            }
        });

        // Both rotate buttons are shown only when the presenter reports isLoaded, and they get
        // click handlers under the same condition below.
        findView(R.id.rotate_left).setVisibility((getPresenter().isLoaded()) ? View.VISIBLE
                : View.GONE);

        findView(R.id.rotate_right).setVisibility((getPresenter().isLoaded()) ? View.VISIBLE
                : View.GONE);

        if (getPresenter().isLoaded())
        {
            ViewUtils.setOnClick(findView(R.id.rotate_left), new Function1<View, Unit>()
            {
                @Override
                public Unit invoke(View it)
                {
                    imageAdapter.rotateLeft();
                    return Unit.INSTANCE;
                }
            });

            ViewUtils.setOnClick(findView(R.id.rotate_right), new Function1<View, Unit>()
            {
                @Override
                public Unit invoke(View it)
                {
                    imageAdapter.rotateRight();
                    return Unit.INSTANCE;
                }
            });
        }

        // The tool container is shown when the presenter's getCount is nonzero, and that same
        // value is then passed to inflate as the layout resource.
        LinearLayout toolLayout = (LinearLayout) findView(R.id.tool_container);
        toolLayout.setVisibility((getPresenter().getCount() != 0) ? View.VISIBLE
                : View.GONE);

        if (getPresenter().getCount() != 0)
        {
            View view = getLayoutInflater().inflate(getPresenter().getCount(), null, false);

            // The inflated root must be a ViewGroup because its children become the clickable tool
            // items; any other view throws.
            if (!(view instanceof ViewGroup))
                throw new IllegalArgumentException("need view group here");

            ViewGroup group = (ViewGroup) view;
            Iterator<View> iterator = ViewGroupKt.getChildren(group).iterator();

            // every child of the tool layout posts its id with the current page
            while (iterator.hasNext()) ViewUtils.setOnClick(iterator.next(),
                    new Function1<View, Unit>()
            {
                @Override
                public Unit invoke(View it)
                {
                    // The page index is read when the click happens, so the event carries the page
                    // on screen at that moment.
                    EventBus.instance.post(new ToolItemClickEvent(it.getId(),
                            pager.getCurrentItem()));
                    return Unit.INSTANCE;
                }
            });

            // The whole inflated group is added, so its children keep their own layout inside the
            // container.
            toolLayout.addView((View) group);
        }

    }

    /**
     * The controller built here displays the image, while a separate pipeline fetch of the same
     * request delivers a decoded bitmap for the long-press prompt.
     */
    private void loadPhoto(PhotoDraweeView photoView, View loadingView,
            String url)
    {
        PipelineDraweeControllerBuilder controller
                = Fresco.newDraweeControllerBuilder();
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build();
        controller.setImageRequest(imageRequest);
        // Passing the old controller lets Fresco reuse it for this view instead of allocating a
        // fresh one.
        controller.setOldController(photoView.getController());
        ImagePipeline pipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchDecodedImage(imageRequest, this);
        BaseBitmapDataSubscriber subscriber = new BaseBitmapDataSubscriber()
        {
            @Override
            protected void onNewResultImpl(Bitmap bitmap)
            {
                // A null bitmap sets no long-press action, so this result offers no prompt.
                if (bitmap != null)
                {
                    // The pipeline frees its bitmap once this callback returns, so a later save
                    // works on a copy.
                    final Bitmap it = bitmap.copy(bitmap.getConfig(), false);
                    Logger2.log$default(null, ("onNewResultImpl: got the bitmap " + it), null, 5, null);

                    // The listener captures the copy; setting it again replaces any earlier
                    // listener, so the latest result wins.
                    photoView.setOnLongClickListener(new View.OnLongClickListener()
                    {
                        @Override
                        public final boolean onLongClick(View view)
                        {
                            String text = "";
                            String noTitle = null;
                            String message = "";
                            String done = "";
                            // Passed to the prompt as its action; when run, it hands the copied
                            // bitmap to the presenter's showPhoto.
                            Function0 callback = new Function0()
                            {

                                public final void save()
                                {
                                    getPresenter().showPhoto(it);
                                }

                                @Override
                                public Object invoke()
                                {
                                    save();
                                    return Unit.INSTANCE;
                                }
                            };

                            String cancel = done;

                            boolean values = false;
                            // The mask tells Kotlin's generated default-argument helper which
                            // parameters take their declared defaults instead of the values
                            // passed.
                            int mask = 196;
                            ViewDelegate.DefaultImpls.prompt$default(
                                    ImageViewerPage.this,
                                    text,
                                    done,
                                    (Function0) null,
                                    cancel,
                                    callback,
                                    message,
                                    null,
                                    values,
                                    mask,
                                    null
                            );
                            // Returning true consumes the long press so no further long-click
                            // handling runs.
                            return true;
                        }
                    });
                }
                else Logger2.log$default(null, "onNewResultImpl: failed to get the bitmap", null, 5, null);
            }

            // A failed fetch only logs; the displayed image follows its own path through the
            // controller.
            @Override
            protected void onFailureImpl(final DataSource<CloseableReference<CloseableImage>> dataSource)
            {
                Logger2.log$default(null, "onFailureImpl: failed to get the bitmap", null, 5, null);
            }
        };

        // CallerThreadExecutor runs the subscriber callbacks right on the thread that delivers the
        // result, with no hop to another thread.
        dataSource.subscribe(subscriber, (Executor) com.facebook.common.executors.CallerThreadExecutor.getInstance());
        controller.setControllerListener(new ImageSetListener(photoView, loadingView));

        DraweeController draweeController = controller.build();
        photoView.setController(draweeController);

        Logger2.log$default(null, new ImageUrlProvider(url), null, 5, null);
    }

    /**
     * Pager adapter with one page per URL. Each page view is its own key and is tagged with its
     * URL, so the rotate methods can find the page on screen.
     */
    final class ImagePagerAdapter
            extends PagerAdapter
    {
        private final ArrayList<String> urls;

        public ImagePagerAdapter(ArrayList<String> urls)
        {
            this.urls = urls;
        }

        @Override
        public int getCount()
        {
            return urls.size();
        }

        public final void rotateLeft()
        {
            // The current page is found by its URL tag, so if two pages share a URL the lookup may
            // return the other one. Example: a rotation of 0 animates to -90, and the repeat
            // action registered below can turn it a further 90 degrees.
            View page = contentView.findViewWithTag(urls.get(pager.getCurrentItem()));
            View photo = page.findViewById(R.id.photo);
            ObjectAnimator animator = ObjectAnimator.ofFloat(photo, "rotation",
                    new float[]{photo.getRotation(),
                            photo.getRotation() - 90.0f});
            androidx.core.animation.AnimatorKt.doOnRepeat(animator, new RotateLeftCallback(animator,
                    photo));
            animator.start();
        }

        public final void rotateRight()
        {
            // Mirrors rotateLeft toward +90 degrees: a rotation of 90 animates to 180.
            View page = pager.findViewWithTag(urls.get(pager.getCurrentItem()));
            View photo = page.findViewById(R.id.photo);
            ObjectAnimator animator = ObjectAnimator.ofFloat(photo, "rotation",
                    new float[]{photo.getRotation(),
                            photo.getRotation() + 90.0f});
            androidx.core.animation.AnimatorKt.doOnRepeat(animator, new RotateRightCallback(animator,
                    photo));
            animator.start();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj)
        {
            // Pages are their own keys because instantiateItem returns the page view itself.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // attachToRoot is false, so the page is added to the container explicitly after setup.
            View page = LayoutInflater.from(getContext())
                    .inflate(R.layout.image_viewer, container, false);
            PhotoDraweeView photoView = (PhotoDraweeView) page.findViewById(R.id.photo);
            // A single tap on the photo closes the whole activity, not just this page.
            OnPhotoTapListener callback = new OnPhotoTapListener()
            {
                @Override
                public final void onPhotoTap(View view, float x, float y)
                {
                    getActivity().finish();
                }
            };

            photoView.setOnPhotoTapListener(callback);

            View loadingView = page.findViewById(R.id.loading);

            // The tag set next is what the rotate methods look up to find this page.
            loadPhoto(ImageViewerPage.this, photoView, loadingView, urls.get(position));

            page.setTag(urls.get(position));
            container.addView(page);

            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object obj)
        {
            // Removes the page view that instantiateItem returned as its key.
            container.removeView((View) obj);
        }

    }

    /**
     * Holds the background-color popup, a 128 by 64 dp window whose black and white choices
     * recolor the content view and then close the popup.
     */
    private final class BackgroundPopupDelegate
    {
        private final BackgroundPopupWindow popup;

        public BackgroundPopupDelegate()
        {
            BackgroundPopupWindow popupWindow = new BackgroundPopupWindow(getContext(), null, R.attr.popupMenuStyle);
            popupWindow.setWidth(DensityUtil.dpToPx(getContext(), 128));
            popupWindow.setHeight(DensityUtil.dpToPx(getContext(), 64));

            View contentView = getLayoutInflater().inflate(R.layout.image_viewer_background_color, null, false);
            View black = contentView.findViewById(R.id.black);
            Function1<View, Unit> colorClickHandler = new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it)
                {
                    // -16777216 is 0xFF000000, opaque black as an ARGB color int.
                    applyColor(-16777216);
                    return Unit.INSTANCE;
                }
            };
            ViewUtils.setOnClick(black, colorClickHandler);

            View white = contentView.findViewById(R.id.white);
            Function1<View, Unit> whiteColorClickHandler = new Function1<View, Unit>() {
                @Override
                public Unit invoke(View it)
                {
                    // -1 is 0xFFFFFFFF, opaque white.
                    applyColor(-1);
                    return Unit.INSTANCE;
                }
            };

            ViewUtils.setOnClick(white, whiteColorClickHandler);

            popupWindow.setContentView(contentView);
            // Being outside-touchable and focusable lets a touch outside the window dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDimEnabled(true);

            this.popup = (popupWindow);
        }

        private void applyColor(int color)
        {
            getContentView(ImageViewerPage.this).setBackgroundColor(color);
            popup.dismiss();
        }

        public final void showAt(View anchor)
        {
            // The x offset lines up the popup's right edge with the anchor's: an anchor 48 px wide
            // and a popup 256 px wide give an offset of -208.
            popup.showAsDropDown(anchor, anchor.getWidth() - popup.getWidth(), 0);
        }
    }

    /**
     * Initializer for the backgroundPopup Lazy; invoke builds a new delegate, and the Lazy keeps
     * it after the first call.
     */
    private final class BackgroundPopupFactory extends Lambda implements Function0
    {
        BackgroundPopupFactory()
        {
            super(0);
        }

        public final ImageViewerPage.BackgroundPopupDelegate create()
        {
            ImageViewerPage.BackgroundPopupDelegate backgroundPopupDelegate = new
                    ImageViewerPage.BackgroundPopupDelegate();
            return backgroundPopupDelegate;
        }

        @Override
        public Object invoke()
        {
            return create();
        }
    }

    /**
     * Kotlin property metadata for backgroundPopup, read in getBackgroundPopup.
     */
    final static KProperty[] delegatedProperties = new KProperty[]
                    {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageViewerPage.class),
                            "backgroundPopup",
                            "getBackgroundPopup()Lcom/welmerel/mvp/ui/delegate/ImageViewerDelegate$BackgroundPopup;"))};

    /**
     * Static forwarders take the page as an argument and reach its private members; the nested
     * classes call loadPhoto and getContentView through them.
     */
    public static final void updateTip(ImageViewerPage disp, ArrayList tips,
            int position)
    {
        disp.updateTip(tips, position);
    }

    public static final void loadPhoto(ImageViewerPage disp, PhotoDraweeView pdv,
            View loadingView, String url)
    {
        disp.loadPhoto(pdv, loadingView, url);
    }

    public static final BackgroundPopupDelegate getBackgroundPopup(ImageViewerPage disp)
    {
        return disp.getBackgroundPopup();
    }

    public static final ViewPager getPager(ImageViewerPage disp)
    {
        return disp.pager;
    }

    public static final ImagePagerAdapter getImageAdapter(ImageViewerPage disp)
    {
        return disp.imageAdapter;
    }

    public static final View getContentView(ImageViewerPage disp)
    {
        return disp.contentView;
    }
}
