/*
 * Fragment that loads videos for a subject, grade and source, gathers them in one VideoWrapper and
 * hands it to a HomeVideoFragment delegate. onCreate takes the three values from arguments or
 * saved state, with the video DAO's current subject and grade as fallbacks. scrollToTop does the
 * loading. For a non-zero source it makes one video request. For source 0 it chains two specials
 * requests and a video request, filling the wrapper step by step before showing it.
 * onSaveInstanceState saves only the source.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.model.Specials;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.model.VideoKt;
import com.welmerel.smartclass.model.VideoWrapper;
import com.welmerel.smartclass.model.Videos;
import com.welmerel.smartclass.ui.contract.VideoListContract;
import com.welmerel.smartclass.ui.delegate.HomeVideoFragment;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

@Metadata
public final class VideoListPresenter extends PlainBaseFragment<VideoListContract.Presenter> implements VideoListContract.View2 {
    /**
     * subjectId and gradeId hold -1 from the constructor until onCreate replaces them, and both
     * are sent with every specials and video request.
     */
    private int subjectId;
    private int gradeId;
    /**
     * Exposed through getPosition. A value of 0 selects the chained branch of scrollToTop, and any
     * other value selects the single request.
     */
    private int source;
    private HashMap viewCache;
    /**
     * These are Bundle keys shared by onCreate, onSaveInstanceState and Factory. They are static
     * and not final, so changing one affects every instance that reads it afterwards.
     */
    private static String subjectKey = "key_subject";
    private static String gradeKey = "key_grade";
    private static String sourceKey = "key_source";
    public static final Factory factory;

    @Override
    public VideoListContract.Presenter createDelegate() {
        return (VideoListContract.Presenter) this.createView();
    }

    public void setSource(int value) {
        this.source = value;
    }

    @Override
    public int getPosition() {
        return this.source;
    }


    /**
     * 重新加载数据
     */
    @Override
    public void scrollToTop() {
        Observable observable;
        ResultObserver observer;
        // A new wrapper for each call, captured by the anonymous classes below, so each step
        // writes into the same object that is finally shown.
        final VideoWrapper videoWrapper = new VideoWrapper();
        // Example: source 2 takes this branch and passes 0, 10, the source 2, 0 and mask 32 to
        // fetchVideos$default, while source 0 takes the else branch.
        if (this.getPosition() != 0) {
            observable = RxHelper.bindLifecycle(
                    UserApi.UserApiDefaults.fetchVideos$default(UserApiProvider.getUserApi(), this.gradeId, this.subjectId, 0, 10, this.getPosition(), 0, 32, null),
                    this
            );

            // A null result leaves the delegate untouched; otherwise the array is stored with
            // setMswk before the wrapper is shown.
            observer = new ResultObserver<Video[]>(this.getCxt()) {
                @Override
                public void onResult(Video[] result) {
                    if (result != null) {
                        videoWrapper.setMswk(new Videos(result));
                        ((VideoListContract.Presenter) VideoListPresenter.this.getDelegate()).showVideoList(videoWrapper);
                    }
                }

            };
        } else {
            // flatMap makes the steps run in order. The KooLearn specials response is stored
            // first, then the XES specials request is made, then the video request, and only the
            // video result reaches the observer.
            Observable specialsObservable = UserApiProvider.getUserApi().fetchSpecials(this.gradeId, this.subjectId, VideoKt.getSOURCE_KOOLEARN(), 0, 4)
                    .flatMap((Func1) (new Func1() {
                        @Override
                        public Object call(Object value) {
                            return onKooLearnSpecials((Result) value);
                        }

                        public final Observable onKooLearnSpecials(Result result) {
                            VideoWrapper wrapper = videoWrapper;
                            Intrinsics.checkExpressionValueIsNotNull(result, "it");
                            // The special video, or null, is stored in the wrapper before the next
                            // request is built.
                            wrapper.setSpecials((Specials) ResultHandlerKt.handleResult(result, null, (Function1) KooLearnSpecialExtractor.instance, 1, null));
                            return UserApiProvider.getUserApi().fetchSpecials(gradeId, subjectId, VideoKt.getSOURCE_XES(), 0, 4);
                        }
                    }))
                    .flatMap((Func1) (new Func1() {
                        @Override
                        public Object call(Object value) {
                            return onXesSpecials((Result) value);
                        }

                        public final Observable onXesSpecials(Result result) {
                            VideoWrapper wrapper = videoWrapper;
                            Intrinsics.checkExpressionValueIsNotNull(result, "it");
                            // The XES specials are stored the same way, with setXesSpecials.
                            wrapper.setXesSpecials((Specials) ResultHandlerKt.handleResult(result, null, (Function1) XesSpecialExtractor.instance, 1, null));
                            // This video request passes 0, 4, 0, 0 and mask 48, unlike the 0, 10,
                            // source, 0 and mask 32 of the other branch.
                            return UserApi.UserApiDefaults.fetchVideos$default(UserApiProvider.getUserApi(), gradeId, subjectId, 0, 4, 0, 0, 48, null);
                        }
                    }));
            Intrinsics.checkExpressionValueIsNotNull(specialsObservable, "userApi.getSpecials(grad\u2026, 0, 4)\n                }");
            // Binding the whole chain ties all three requests to the fragment lifecycle.
            observable = RxHelper.bindLifecycle(specialsObservable, this);
            observer = new ResultObserver<Video[]>(this.getCxt()) {
                @Override
                public void onResult(Video[] result) {
                    // A null video array throws NullPointerException here instead of being shown.
                    if (result == null) {
                        Intrinsics.throwNpe();
                    }
                    videoWrapper.setVideos(new Videos(result));
                    ((VideoListContract.Presenter) VideoListPresenter.this.getDelegate()).showVideoList(videoWrapper);
                }

            };
        }

        // Both branches end here, and nothing is requested until this subscribe.
        observable.subscribe(observer);
    }

    public HomeVideoFragment createView() {
        return new HomeVideoFragment();
    }

    @Override
    public void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The DAO's subject and grade are read on every call, even when an argument exists,
        // because the fallback is built before getArgumentOr runs.
        this.subjectId = ((Number) this.getArgumentOr(savedInstanceState, subjectKey, Integer.valueOf(VideoDaoProvider.getVideoDao().getSubject().getId()))).intValue();
        this.gradeId = ((Number) this.getArgumentOr(savedInstanceState, gradeKey, Integer.valueOf(VideoDaoProvider.getVideoDao().getGrade().getId()))).intValue();
        // Source falls back to 0, which selects the chained branch of scrollToTop.
        int position = ((Number) this.getArgumentOr(savedInstanceState, sourceKey, 0)).intValue();
        this.setSource(position);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Subject and grade are not saved here, so on recreation onCreate gets them from whatever
        // getArgumentOr returns under their keys, or from the DAO fallbacks.
        outState.putInt(sourceKey, this.getPosition());
    }

    public VideoListPresenter() {
        super();
        this.subjectId = -1;
        this.gradeId = -1;
    }

    @Metadata
    public static final class Factory {
        public final String getSubjectKey() {
            return VideoListPresenter.subjectKey;
        }

        public final VideoListPresenter newInstance(int subject, int grade, int source) {
            VideoListPresenter fragment = new VideoListPresenter();
            Bundle arg = new Bundle();
            // Writing through the factory's getters keeps these keys identical to the ones
            // onCreate reads.
            arg.putInt(VideoListPresenter.factory.getSubjectKey(), subject);
            arg.putInt(VideoListPresenter.factory.getGradeKey(), grade);
            arg.putInt(VideoListPresenter.factory.getSourceKey(), source);
            fragment.setArguments(arg);
            return fragment;
        }

        // Falls back to source 0 when bit 4 of the mask is set
        public static VideoListPresenter newInstance$default(Factory factory, int subject, int grade, int source, int mask, Object marker) {
            if ((mask & 4) != 0) {
                source = 0;
            }

            return factory.newInstance(subject, grade, source);
        }

        public final String getGradeKey() {
            return VideoListPresenter.gradeKey;
        }

        public final String getSourceKey() {
            return VideoListPresenter.sourceKey;
        }

        private Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }

    }

    static {
        // Static initialisers run in textual order, so the key fields above are already set when
        // the factory's getters are used.
        Factory instance = new Factory(null);
        factory = instance;
    }
}
