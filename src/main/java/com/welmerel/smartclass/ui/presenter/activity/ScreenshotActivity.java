/*
 * Loads an image for the user to work on and submits the result as an answer to an assignment.
 * showCropper runs from onAfterViewSetup: it downloads url through the document cache and hands
 * the decoded bitmap to the presenter, or clears it. showPicker saves the presenter's bitmap as a
 * PNG, uploads it, submits the returned image id as the answer and, on success, announces it and
 * finishes the activity. url, targetId and assignmentId are read in onBeforeViewSetup and used
 * later from the Rx callbacks, so they must be set before either method runs.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.cache.DocumentCache;
import com.welmerel.component.ext.JsonBodies;
import com.welmerel.component.util.MultipartUtils;
import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.BaseObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.ViewDelegate;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.api.QuestionApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventAssignmentFinish;
import com.welmerel.smartclass.model.AnswerImage;
import com.welmerel.smartclass.model.AnswerImages;
import com.welmerel.smartclass.model.STORAGES;
import com.welmerel.smartclass.ui.contract.AvatarContract;
import com.welmerel.smartclass.ui.delegate.ScreenshotPresenter;
import com.welmerel.smartclass.util.FileTimeUtils;

import io.ea.question.extensions.JsonUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

public final class ScreenshotActivity extends BaseActivity2<AvatarContract.Presenter>
        implements AvatarContract.View2 {

    /**
     * Empty until onBeforeViewSetup reads arg_url; passed both to the download and to loadBitmap.
     */
    private String url = "";
    /**
     * Defaults to 0 when the extra is absent; sent as the upload's text part and as both the id
     * and the answers key of the submitted JSON.
     */
    private int targetId;
    /**
     * Used for the upload, for submitTaskV3 and for the EventAssignmentFinish posted on success.
     */
    private int assignmentId;
    private static final String KEY_URL = "arg_url";

    public ScreenshotPresenter createDelegate() {
        return new ScreenshotPresenter();
    }


    @Override
    public void showCropper() {
        // The download emits a Boolean; only true leads to loading the bitmap, and false maps to a
        // null bitmap.
        Observable observable = DocumentCache.downloadDocument$default(AppServices.getDocCache(), this.url, null, 2, null).map((Func1)(new Func1()
        {
            public final Bitmap toBitmap(Boolean it) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                return it.booleanValue() ? FileTimeUtils.INSTANCE.loadBitmap(ScreenshotActivity.this.url) : null;
            }

            @Override
            public Object call(Object value) {
                return this.toBitmap((Boolean) value);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(observable, "docCache.download(url)\n \u2026penImage(url) else null }");
        // Bound to the activity lifecycle so the download result is not delivered after the
        // activity is gone.
        RxHelper.bindLifecycle(observable, (com.trello.rxlifecycle.components.support.RxFragmentActivity)this).subscribe((Observer)(new BaseObserver(this.getCxt()) {

            public void onBitmapLoaded(Bitmap bitmap) {
                // A failed download arrives as null and clears the presenter's image instead of
                // setting it.
                if(bitmap == null) {
                    ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).removeAvatar();
                } else {
                    ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).setAvatar(bitmap);
                }

            }

            @Override
            public void onError(Throwable e) {
                ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).removeAvatar();
                // The image is cleared first so a failed download leaves no stale bitmap, then the
                // base observer handles the error.
                super.onError(e);
            }

            @Override
            public void onNext(Object value) {
                this.onBitmapLoaded((Bitmap) value);
            }
        }));
    }

    @Override
    public void showPicker() {
        // Progress is shown before any work; onSubmitResult and onError both hide it again.
        ViewDelegate.DefaultImpls.progress$default((AvatarContract.Presenter)this.getDelegate(), null, false, null, 7, null);
        Observable observable = Observable.fromCallable((Callable)(new Callable() {

            // Writes the presenter's current bitmap to the temporary screenshot file as a PNG at
            // quality 100. It returns null when compress reports failure, which makes every later
            // step emit null. The stream is closed in finally whether compress returns or throws.
            public final File saveScreenshot() throws FileNotFoundException {
                Bitmap bmp = ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).getAvatar();
                File screenshot = STORAGES.INSTANCE.getTmpScreenshotFile();
                FileOutputStream stream = new FileOutputStream(screenshot);
                try {
                    return !bmp.compress(Bitmap.CompressFormat.PNG, 100, (OutputStream)stream)?null:screenshot;
                } finally {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                        // the written image stays in the file even if closing fails
                    }
                }
            }

            @Override
            public Object call() throws FileNotFoundException {
                return this.saveScreenshot();
            }
        })).flatMap((Func1)(new Func1() {

            @Override
            public Object call(Object value) {
                return this.uploadScreenshot((File) value);
            }

            // A null file becomes a single null item instead of an upload. Otherwise the file goes
            // as a multipart part named image, with targetId as a text part and the same 2031
            // literal that the submitted JSON carries as kind.
            public final Observable uploadScreenshot(File file) {
                Observable result;
                if(file == null) {
                    result = Observable.just((Object)null);
                } else {
                    result = QuestionApiProvider.getQuestionApi().uploadAnswerImages(2031, MultipartUtils.textPart(String.valueOf(ScreenshotActivity.this.targetId)), ScreenshotActivity.this.assignmentId, CollectionsKt.listOf(MultipartUtils.filePart(file, "image")));
                }

                return result;
            }
        })).map((Func1) AnswerImagesUnwrapper.INSTANCE).flatMap((Func1)(new Func1() {

            @Override
            public Object call(Object value) {
                return this.submitAnswerImages((AnswerImages) value);
            }

            // Submits only when the upload returned at least one image, and only the first image's
            // id is used. Example: targetId 7 and a first image id of 42 give the body
            // [{"kind":2031,"id":7,"answers":{"7":[42]},"seconds":0}], sent to submitTaskV3 for
            // assignmentId. A null or empty upload result emits a null item instead.
            public final Observable submitAnswerImages(AnswerImages images) {
                Observable result;
                if(images != null && !images.getImages().isEmpty()) {
                    int imageId = ((AnswerImage) images.getImages().get(0)).getId();
                    JSONObject problem = JsonUtils2.jsonObjectOf(new Pair[]{TuplesKt.to("kind", Integer.valueOf(2031)), TuplesKt.to("id", Integer.valueOf(ScreenshotActivity.this.targetId)), TuplesKt.to("answers", JsonUtils2.jsonObjectOf(new Pair[]{TuplesKt.to(String.valueOf(ScreenshotActivity.this.targetId), JsonUtils2.toJSONArray(Integer.valueOf(imageId)))})), TuplesKt.to("seconds", Integer.valueOf(0))});
                    result = QuestionApiProvider.getQuestionApi().submitTaskV3(ScreenshotActivity.this.assignmentId, JsonBodies.from(JsonUtils2.toJSONArray(new Object[]{problem})));

                } else {

                    result = Observable.just((Object)null);

                }
                return result;
            }
        })).map((Func1) ResponseUnwrapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(observable, "Observable\n            .\u2026.map { it?.parse { it } }");
        RxHelper.bindLifecycle(observable, (com.trello.rxlifecycle.components.support.RxFragmentActivity)this).subscribe((Observer)(new BaseObserver(this.getCxt()) {

            // A null result means an earlier step produced nothing: progress is hidden, a retry
            // message is shown and the activity stays open. Otherwise progress is hidden, success
            // is shown, EventAssignmentFinish carries assignmentId to listeners and the activity
            // finishes.
            public void onSubmitResult(EmptyHolder result) {
                if(result == null) {
                    ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).hideProgress();
                    ViewDelegate.DefaultImpls.toast$default((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate(), "提交出错，请重试", 0, 2, null);
                } else {
                    ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).hideProgress();
                    ViewDelegate.DefaultImpls.toast$default((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate(), "提交成功", 0, 2, null);
                    EventBus.instance.post(new EventAssignmentFinish(ScreenshotActivity.this.assignmentId));
                    ScreenshotActivity.this.finish();
                }

            }

            // Any exception in the chain, including one thrown while writing the PNG, hides
            // progress before the base observer handles it.
            @Override
            public void onError(Throwable e) {
                ((AvatarContract.Presenter)ScreenshotActivity.this.getDelegate()).hideProgress();
                super.onError(e);
            }

            @Override
            public void onNext(Object value) {
                this.onSubmitResult((EmptyHolder) value);
            }
        }));
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        this.showCropper();
    }

    public BasePresenter getPresenter() {
        return (BasePresenter)this.createDelegate();
    }

    @Override
    protected void onBeforeViewSetup(Bundle state) {
        super.onBeforeViewSetup(state);
        // Each value has a default when its key is absent: an empty url, and 0 for both ids.
        this.url = (String)this.getExtra(state, KEY_URL, "");
        this.assignmentId = ((Number)this.getExtra(state, "arg_assignment_id", Integer.valueOf(0))).intValue();
        this.targetId = ((Number)this.getExtra(state, "arg_target_id", Integer.valueOf(0))).intValue();

    }

    @Override
    protected void onDestroy() {
        AppServices.getDocCache().flush();
        super.onDestroy();
    }

    /**
     * These static accessors read an instance's private fields; each returns the field as it is
     * currently stored.
     */
    public static final String getUrl(ScreenshotActivity parent) {
        return parent.url;
    }

    public static final int getTargetId(ScreenshotActivity parent) {
        return parent.targetId;
    }

    public static final int getAssignmentId(ScreenshotActivity parent) {
        return parent.assignmentId;
    }
}
