/*
 * Renders a question whose answer is a list of user-attached images, capped at three, as
 * thumbnails inside a container next to an add button and a not-answered indicator. initView
 * caches these views and draws the images already in the answer. Tapping add opens a picker; its
 * result reaches onActivityResult and is passed to the host bridge, and images reach the answer
 * only through the callback registered in onAttached and removed in onDestroy. One shared confirm
 * dialog handles deletes, and every add or remove changes the answer list first, then the views,
 * then the indicator.
 */
package io.ea.question.view.render;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import com.facebook.drawee.view.SimpleDraweeView;

import io.ea.question.R;
import io.ea.question.extensions.ViewExtensionsKt;
import io.ea.question.model.Question;
import io.ea.question.model.SequenceQuestion;
import io.ea.question.model.UserAnswerImage;
import io.ea.question.view.base.ScrollableNodeAdapter;
import io.ea.question.view.bridge.HostAccessKt;
import io.ea.question.view.bridge.QuestionHost;
import io.ea.question.view.popup.ImageSelector;
import io.engine.base.ActivityResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses may override getPicContainerId and getAddPicId to use other layouts. initView must
 * run, as it is CallSuper, before any thumbnail can be drawn, because container stays null until
 * then.
 */
public abstract class ImageAttachRender<T extends Question<?, ?, ? extends SequenceQuestion>> extends ScrollableNodeAdapter<T> {
    private final int addPicId = R.id.add_pic;
    /**
     * All three are set by initView and stay null if the layout lacks them; every use checks for
     * null first.
     */
    private View addButton;
    private ViewGroup container;
    private View indicator;
    /**
     * Both are built on first access, so every thumbnail shares one dialog and the render keeps
     * one picker.
     */
    private final Lazy deleteDialogLazy = LazyKt.lazy(new DeleteDialogFactory());
    private final Lazy pickerLazy = LazyKt.lazy(new SelectorFactory());
    private final int picContainerId = R.id.pic_container;

    /**
     * Wraps the single reused delete dialog. selectedIndex carries the id of the image to delete,
     * not a list position, from DeleteClickListener to OkClickHandler.
     */
    @Metadata
    private final class DeleteConfirmDialog {
        private final AppCompatDialog dialog;
        private int selectedIndex;
        // overlay window type used when the dialog is not attached to an activity
        private final int windowType = Build.VERSION.SDK_INT >= 26 ? 2038 : 2005;

        public DeleteConfirmDialog() {
            super();
            AppCompatDialog dialog2 = new AppCompatDialog(ImageAttachRender.this.getContext());
            // When the context is not an Activity, the dialog window gets the overlay type instead
            // of its default type.
            if (!(ImageAttachRender.this.getContext() instanceof Activity)) {
                dialog2.getWindow().setType(windowType);
            }
            dialog2.setContentView(R.layout.libq_dialog_delete_confirm);
            View view = dialog2.findViewById(R.id.cancel);
            // A button missing from the dialog layout simply gets no listener.
            if (view != null) {
                ViewExtensionsKt.setDebouncedClickListener(view, new CancelClickHandler(dialog2));
            }
            View view2 = dialog2.findViewById(R.id.ok);
            if (view2 != null) {
                ViewExtensionsKt.setDebouncedClickListener(view2, new OkClickHandler(dialog2, this));
            }
            dialog = dialog2;
        }

        public final int getSelectedIndex() {
            return selectedIndex;
        }

        public final void setSelectedIndex(int i) {
            selectedIndex = i;
        }

        public final void show() {
            dialog.show();
        }
    }

    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageAttachRender.class), "imgSelector", "getImgSelector()Lio/ea/question/view/component/ImageSelector;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ImageAttachRender.class), "deleteConfirm", "getDeleteConfirm()Lio/ea/question/view/render/AttachImageRender$DeleteConfirm;"))};

    public static final Companion Companion = new Companion(null);

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Metadata
    final class DeleteDialogFactory extends Lambda implements Function0 {
        DeleteDialogFactory() {
            super(0);
        }

        public final DeleteConfirmDialog create() {
            return new DeleteConfirmDialog();
        }

        @Override
        public Object invoke() {
            return create();
        }
    }

    @Metadata
    final class SelectorFactory extends Lambda implements Function0 {
        SelectorFactory() {
            super(0);
        }

        public final ImageSelector create() {
            // The picker gets RemainingCount so it can query how many more images still fit.
            return HostAccessKt.getMediaHelper().createController(ImageAttachRender.this, new RemainingCount());
        }

        @Override
        public Object invoke() {
            return create();
        }

        @Metadata
        final class RemainingCount extends Lambda implements Function0 {
            RemainingCount() {
                super(0);
            }

            public final int count() {
                // Free slots under the cap of three: with two images already answered this returns
                // 3 - 2 = 1.
                return 3 - ((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers().size();
            }

            @Override
            public Object invoke() {
                return Integer.valueOf(count());
            }
        }
    }

    /**
     * Inflates one thumbnail and inserts it at the container's current last index, just before its
     * last child. With one child the thumbnail goes to index 0 and the old child moves to 1, so
     * thumbnails keep answer order ahead of the last child. Review or read-only mode uses the
     * review layout.
     */
    private final void addPicView(UserAnswerImage userAnswerImage) {
        ViewGroup containerLocal = container;
        // Nothing is drawn before initView has found the container.
        if (containerLocal != null) {
            int containerLastIndex = containerLocal.getChildCount() - 1;
            int layoutRes = isReviewMode() || isReadOnly() ? R.layout.libq_item_pic_review : R.layout.libq_item_pic;
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View v = inflater.inflate(layoutRes, containerLocal, false);
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            SimpleDraweeView imgView = (SimpleDraweeView) v.findViewById(R.id.pic);
            // Each thumbnail's listener keeps its own image, so tapping it opens the preview at
            // that image.
            ViewExtensionsKt.setDebouncedClickListener(imgView, new ImagePreviewListener(imgView, this, userAnswerImage));
            Uri parse = Uri.parse(userAnswerImage.getThumbnailUrl());
            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(img.thumbnailUrl)");
            // The thumbnail URL is loaded resized to 120 by 120; the preview uses the raw URLs
            // instead.
            ViewExtensionsKt.loadResized(imgView, parse, 120, 120);
            View view2 = v.findViewById(R.id.del_pic);
            if (!(view2 instanceof View)) {
                view2 = null;
            }
            View deleteBtn = view2;
            // If the inflated layout has no delete button, this thumbnail gets no delete action.
            if (deleteBtn != null) {
                ViewExtensionsKt.setDebouncedClickListener(deleteBtn, new DeleteClickListener(userAnswerImage));
            }
            containerLocal.addView(v, containerLastIndex);
            // Callers update the answer before drawing, so the count already includes this image;
            // once it reaches three, the add button is hidden (GONE).
            if (((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers().size() >= 3) {
                View addView = this.addButton;
                if (addView != null) {
                    addView.setVisibility(8);
                }
            }
        }
    }

    /**
     * Static accessors let the inner listener classes reach the private members.
     */
    public static final void onDeleteImage(ImageAttachRender render, int index) {
        render.removeImageById(index);
    }

    public static final void addImages(ImageAttachRender render, List imgs) {
        render.addImagesToAnswer(imgs);
    }

    private final void addImagesToAnswer(List<UserAnswerImage> imgs) {
        // Order matters: the answer is updated first so each addPicView call already sees the new
        // size; the views are added afterwards in list order and the indicator is refreshed last.
        update(new AddAnswerImages(imgs));
        for (UserAnswerImage obj : imgs) {
            addPicView(obj);
        }
        showAnswered();
    }

    /** The part's 未作答 follows the answer as pictures are added and deleted. */
    private void showAnswered() {
        if (indicator != null) {
            indicator.setVisibility(((SequenceQuestion) ((Question) getData()).getAnswer()).isUserAnswerEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    public static final ImageSelector getPickerOf(ImageAttachRender render) {
        return render.getPicker();
    }

    /**
     * Deletes by image id. It finds the first answer entry with that id, removes it from the
     * answer through update, then removes the container child at the same position, which depends
     * on thumbnails sitting at the front in answer order. For ids 7 and 9, id 9 gives position 1;
     * an id that isn't found changes nothing.
     */
    private final void removeImageById(int id) {
        int index = -1;
        // position of the first answer image with this id
        Iterable answers = ((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers();
        Iterator iterator = answers.iterator();
        int position = 0;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            } else if (((UserAnswerImage) iterator.next()).getId() == id) {
                index = position;
                break;
            } else {
                position++;
            }
        }
        int index2 = index;
        if (index2 >= 0) {
            update(new RemoveAnswerImage(index2));
            ViewGroup containerLocal = container;
            if (containerLocal != null) {
                containerLocal.removeViewAt(index2);
            }
            // Falling below three frees a slot, so the add button becomes visible again.
            if (((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers().size() < 3) {
                View addView = this.addButton;
                if (addView != null) {
                    addView.setVisibility(0);
                }
            }
            // Re-checked after every delete, so removing the last image shows the indicator again.
            showAnswered();
        }
    }

    public static final ImageAttachRender.DeleteConfirmDialog getDeleteDialog(ImageAttachRender render) {
        return render.getDeleteDialogInstance();
    }

    /**
     * Click handler for the add button: it calls refresh, then opens the lazily built picker
     * dialog.
     */
    @Metadata
    final class ViewClickListener extends Lambda implements Function1 {
        ViewClickListener() {
            super(1);
        }

        public final void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            refresh();
            getPickerOf(ImageAttachRender.this).showDialog();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * The first call builds the picker through SelectorFactory; later calls return the same
     * instance.
     */
    private final ImageSelector getPicker() {
        Lazy lazy = this.pickerLazy;
        KProperty property = delegates[0];
        return (ImageSelector) lazy.getValue();
    }

    private final DeleteConfirmDialog getDeleteDialogInstance() {
        Lazy lazy = this.deleteDialogLazy;
        KProperty property = delegates[1];
        return (DeleteConfirmDialog) lazy.getValue();
    }

    @Override
    @CallSuper
    public void initView(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // The container id can be overridden. If that view is not a ViewGroup, the indicator is
        // still found, but the add button stays unwired and no thumbnails are drawn.
        View it = view.findViewById(getPicContainerId());
        ViewGroup group = (ViewGroup) (it instanceof ViewGroup ? it : null);
        this.indicator = view.findViewById(R.id.not_answered_indicator);
        if (group != null) {
            this.container = group;
            View view2 = view.findViewById(getAddPicId());
            if (!(view2 instanceof View)) {
                view2 = null;
            }
            View view3 = view2;
            this.addButton = view3;
            if (view3 != null) {
                // In review or read-only mode the add button is hidden but still gets its
                // listener.
                if (isReviewMode() || isReadOnly()) {
                    view3.setVisibility(8);
                }
                ViewExtensionsKt.setDebouncedClickListener(view3, new ViewClickListener());
            }
            // Draws every image already saved in the answer, in list order.
            for (UserAnswerImage obj : ((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers()) {
                addPicView(obj);
            }
        }
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        Intrinsics.checkParameterIsNotNull(activityResult, "activityResult");
        // The picker turns the result into URIs and the bridge receives them with this render and
        // its question. Nothing is added to the answer here; images reach it only through
        // ImageCallback and addImagesToAnswer.
        List<Uri> uriList = getPicker().parseResult(activityResult);
        HostAccessKt.getBridge().showAttachments(this, (Question) getData(), uriList);
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Undoes the registration made in onAttached for the same question object before the base
        // teardown runs.
        QuestionHost.instance.removeImageCallback((Question) getData());
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onAttached() {
        super.onAttached();
        // Images the host delivers for this question are appended through ImageCallback.
        QuestionHost.instance.addImageCallback((Question) getData(), new ImageCallback());
    }

    @Metadata
    final class DeleteClickListener extends Lambda implements Function1 {
        final UserAnswerImage image;

        DeleteClickListener(UserAnswerImage userAnswerImage) {
            super(1);
            this.image = userAnswerImage;
        }

        public final void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            // Only the id is stored; removeImageById finds the position when OK is tapped, so the
            // list can change in between.
            getDeleteDialog(ImageAttachRender.this).setSelectedIndex(image.getId());
            getDeleteDialog(ImageAttachRender.this).show();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Answer edits are wrapped as functions and passed to update rather than applied to the list
     * directly.
     */
    @Metadata
    final class AddAnswerImages extends Lambda implements Function1 {
        final List<UserAnswerImage> imgs;

        AddAnswerImages(List<UserAnswerImage> imgs) {
            super(1);
            this.imgs = imgs;
        }

        public final void apply(T it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            ((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers().addAll((Collection) imgs);
        }

        @Override
        public Object invoke(Object obj) {
            apply((T) (Question) obj);
            return Unit.INSTANCE;
        }
    }

    /**
     * Default view ids, read through these getters so subclasses can point at other views.
     */
    public int getAddPicId() {
        return this.addPicId;
    }

    public int getPicContainerId() {
        return this.picContainerId;
    }

    @Metadata
    final class OkClickHandler extends Lambda implements Function1 {
        final AppCompatDialog dialog;
        final DeleteConfirmDialog confirm;

        OkClickHandler(AppCompatDialog appCompatDialog, DeleteConfirmDialog deleteConfirmDialog) {
            super(1);
            this.dialog = appCompatDialog;
            this.confirm = deleteConfirmDialog;
        }

        public final void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            // selectedIndex holds an image id here, so the delete goes by id through
            // removeImageById before the dialog closes.
            ImageAttachRender.onDeleteImage(ImageAttachRender.this, this.confirm.getSelectedIndex());
            this.dialog.dismiss();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class RemoveAnswerImage extends Lambda implements Function1 {
        /**
         * index is a list position found by removeImageById; because it is an int, remove drops
         * that slot rather than a matching element.
         */
        final int index;

        RemoveAnswerImage(int i) {
            super(1);
            this.index = i;
        }

        public final void apply(T it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            ((SequenceQuestion) ((Question) getData()).getAnswer()).getAnswers().remove(index);
        }

        @Override
        public Object invoke(Object obj) {
            apply((T) (Question) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class CancelClickHandler extends Lambda implements Function1 {
        final AppCompatDialog dialog;

        CancelClickHandler(AppCompatDialog appCompatDialog) {
            super(1);
            this.dialog = appCompatDialog;
        }

        public final void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            this.dialog.dismiss();
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class ImageCallback extends Lambda implements Function1 {
        ImageCallback() {
            super(1);
        }

        /**
         * Receives images the host finished for this question and appends them to both the answer
         * and the view.
         */
        public final void onImagesAdded(List<UserAnswerImage> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            addImages(ImageAttachRender.this, it);
        }

        @Override
        public Object invoke(Object obj) {
            onImagesAdded((List) obj);
            return Unit.INSTANCE;
        }
    }

    @Metadata
    final class ImagePreviewListener extends Lambda implements Function1 {
        final SimpleDraweeView view;
        final ImageAttachRender render;
        final UserAnswerImage image;

        ImagePreviewListener(SimpleDraweeView simpleDraweeView, ImageAttachRender imageAttachRender, UserAnswerImage userAnswerImage) {
            super(1);
            this.view = simpleDraweeView;
            this.render = imageAttachRender;
            this.image = userAnswerImage;
        }

        public final void onClick(View view) {
            Intrinsics.checkParameterIsNotNull(view, "it");
            Iterable images = (Iterable) ((SequenceQuestion) ((Question) this.render.getData()).getAnswer()).getAnswers();
            // Collects the raw URLs of every answer image so the preview can page through all of
            // them. The start position is the first entry with this image's raw URL: for URLs a, b
            // and c, tapping b gives 1, duplicates resolve to the first match, and a URL no longer
            // in the answer gives -1.
            Collection urls = new ArrayList(CollectionsKt.collectionSizeOrDefault(images, 10));
            for (Object item : images) {
                urls.add(((UserAnswerImage) item).getRawUrl());
            }
            List urlList = (List) urls;
            int currentIndex = urlList.indexOf(this.image.getRawUrl());
            QuestionHost.HostBridge bridge = HostAccessKt.getBridge();
            Context context = this.view.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            bridge.showPreview(context, urlList, currentIndex);
        }

        @Override
        public Object invoke(Object obj) {
            onClick((View) obj);
            return Unit.INSTANCE;
        }
    }

    public ImageAttachRender() {
    }
}
