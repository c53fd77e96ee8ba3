/*
 * Video player screen backed by a VideoDetailFragment presenter. The video id comes from the
 * ARG_VIDEO_ID extra before view setup, and again from onNewIntent, which also reloads.
 * enterFullScreen fetches the product first and records whether it is owned. It then fetches the
 * video and hands both the video and the owned flag to playVideo. A pay-success event releases the
 * player, configuration changes are forwarded to the presenter, and the two orientation methods
 * set the requested orientation directly.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.PayApiProvider;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventPaySuccess;
import com.welmerel.smartclass.model.Product;
import com.welmerel.smartclass.model.ProductApiReturn;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.ui.contract.VideoPlayerContract;
import com.welmerel.smartclass.ui.delegate.VideoDetailFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;
import rx.functions.Func1;

public final class VideoDetailActivity extends BaseActivity2<VideoPlayerContract.Presenter> implements VideoPlayerContract.View2 {
    public static final Companion companion = new Companion();
    public static final String videoIdKey = "ARG_VIDEO_ID";
    /**
     * Defaults to 0 when no id is supplied, both in onBeforeViewSetup and in onNewIntent.
     */
    private int videoId;

    public static final class Companion {
        private Companion() {
        }

        public final String getVideoIdKey() {
            return VideoDetailActivity.getVideoIdKey();
        }
    }

    public static final String getVideoIdKey() {
        return videoIdKey;
    }

    @Override
    public VideoPlayerContract.Presenter createDelegate() {
        return (VideoPlayerContract.Presenter) createPresenter();
    }

    public void setVideoId(int i) {
        this.videoId = i;
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        setVideoId(((Number) getExtra(bundle, videoIdKey, Integer.valueOf(0))).intValue());
    }

    @Override
    public void enterFullScreen() {
        // set while the product check runs, read once the video arrives
        final boolean[] owned = new boolean[1];
        // Starts false, so a null product response, or a missing or unowned product, plays the
        // video as not owned.
        owned[0] = false;
        // fetchProduct runs first and flatMap requests the video only after it, so owned[0] is
        // settled before onResult reads it. The one-element array lets the anonymous classes
        // assign the flag.
        Observable<Result<Video>> present = PayApiProvider.getPayApi().fetchProduct(1).flatMap(new Func1<Result<ProductApiReturn>, Observable<Result<Video>>>() {
            @Override
            public final Observable<Result<Video>> call(Result<ProductApiReturn> result) {
                if (result != null) {
                    ResultHandlerKt.handleResult(result, null, new Function1<ProductApiReturn, Unit>() {
                        @Override
                        public Unit invoke(ProductApiReturn productApiReturn) {
                            boolean z = true;
                            Product product;
                            // Owned only when the payload and its product are both present and
                            // isOwned() is true.
                            if (productApiReturn == null || (product = productApiReturn.getProduct()) == null || !product.isOwned()) {
                                z = false;
                            }
                            owned[0] = z;
                            return Unit.INSTANCE;
                        }
                    }, 1, null);
                }
                // The video is requested whatever the product check returned.
                return UserApiProvider.getUserApi().fetchVideo(VideoDetailActivity.this.getVideoId());
            }
        });
        RxHelper.bindLifecycle(present, this).subscribe((Observer) new ResultObserver<Video>(getCxt()) {
            @Override
            public void onResult(Video video) {
                // A null video is ignored and nothing plays.
                if (video != null) {
                    ((VideoPlayerContract.Presenter) VideoDetailActivity.this.getDelegate()).playVideo(video, owned[0]);
                }
            }
        });
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        // Each EventPaySuccess releases the player from the preview limits. The subscription goes
        // through RxHelper.bindLifecycle with this activity.
        RxHelper.bindLifecycle(EventBus.instance.observe(EventPaySuccess.class), this).subscribe(new Action1<EventPaySuccess>() {
            @Override
            public final void call(EventPaySuccess eventMarkerL) {
                ((VideoPlayerContract.Presenter) VideoDetailActivity.this.getDelegate()).release();
            }
        });
    }

    @Override
    public void exitFullScreen() {
        // Requests orientation 1, which is portrait.
        setRequestedOrientation(1);
    }

    public VideoDetailFragment createPresenter() {
        return new VideoDetailFragment();
    }

    public int getVideoId() {
        return this.videoId;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The base class handles the change first, then the presenter receives the new
        // configuration.
        super.onConfigurationChanged(newConfig);
        ((VideoPlayerContract.Presenter) getDelegate()).onConfigChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the id from the new intent, using 0 if the intent or the extra is missing, and
        // reloads through enterFullScreen.
        setVideoId(intent != null ? intent.getIntExtra(videoIdKey, 0) : 0);
        enterFullScreen();
    }

    @Override
    public void toggleOrientation() {
        // Requests orientation 0, which is landscape, on each call.
        setRequestedOrientation(0);
    }
}
