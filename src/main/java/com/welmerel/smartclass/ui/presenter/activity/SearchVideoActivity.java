/*
 * Screen that runs one video search across four sources in a fixed order (Koolearn, XES, MSWK,
 * then the school source) and shows the combined outcome as a single list. Each later search is
 * started by flatMap only after the previous stage emits. Each Result is unwrapped to a
 * VideoSearchResult, and a doOnNext step appends a header plus that source's videos to one list
 * created per query. The last map emits that shared list, and the observer hands it to the
 * SearchPresenter delegate through onItemsLoaded.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.welmerel.component.observer.BaseObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.model.VideoKt;
import com.welmerel.smartclass.model.VideoSearchResult;
import com.welmerel.smartclass.model.VideoType;
import com.welmerel.smartclass.ui.contract.ItemListContract;
import com.welmerel.smartclass.ui.delegate.SearchPresenter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

public final class SearchVideoActivity extends BaseActivity2<ItemListContract.Presenter> implements ItemListContract.View2 {

  @NotNull
  @Override public ItemListContract.Presenter createDelegate() {
    // Delegates to createPresenter, so each call yields a new SearchPresenter.
    return (ItemListContract.Presenter) this.createPresenter();
  }

  @Override protected void onBeforeViewSetup(@Nullable Bundle savedInstanceState) {
    // Asks for the soft keyboard to be shown when the window opens, ahead of view setup.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

  // Searches the sources one after another; each non-empty result adds a header and its videos.
  @Override public void showMessage(@NotNull String query) {
    Intrinsics.checkParameterIsNotNull(query, "query");
    // Created fresh for each query and captured by every doOnNext step, by ConstantListFunc and by
    // the observer, so all of them share this one list; entries are appended in source order.
    List<Object> results = (List) new ArrayList();
    // Example: Koolearn returns 2 videos, XES 0, MSWK a null result and the school source 1,
    // giving [Koolearn header, video, video, school header, video], five entries. An error from
    // any stage ends the chain, so the later sources are not searched.
    Observable observable =
        UserApi.UserApiDefaults.searchVideos$default(UserApiProvider.getUserApi(), query, 0, 0, 0,
            0, VideoKt.getSOURCE_KOOLEARN(), 30, null)
            .map((rx.functions.Func1) KoolearnResultUnwrapper.INSTANCE)
            .doOnNext((Action1) new Action1() {
              public final void onResult(VideoSearchResult result) {
                // A null result, which is what a null Result maps to, adds nothing; the following
                // flatMap still starts the next search because the search funcs ignore their
                // input.
                if (result != null) {
                  Video[] videos = result.getVideos();
                  if (videos != null) {
                    // An empty array returns before the header is added, so a source gets a header
                    // only when it has at least one video.
                    if (videos.length == 0) {
                      return;
                    }
                    List add = results;
                    int searchResultType = VideoKt.getVIDEO_TYPE_SEARCH_RESULT();
                    String label = getCxt().getString(R.string.koolearn_videos);
                    Intrinsics.checkExpressionValueIsNotNull(label, "cxt.getString(R.string.koolearn_videos)");
                    int source = VideoKt.getSOURCE_KOOLEARN();
                    // The header goes in before the videos, so each source reads as its header
                    // followed by its items.
                    add.add(new VideoType(searchResultType, label, source));

                    // Appends the array's videos after the header, keeping their order.
                    CollectionsKt.addAll(
                        (Collection) results, videos);
                  }
                }
              }

              @Override public void call(Object o) {
                onResult((VideoSearchResult) o);
              }
            })
            .flatMap((rx.functions.Func1) new XesSearchFunc(query))
            .map((rx.functions.Func1) XesResultUnwrapper.INSTANCE)
            .doOnNext((Action1) new Action1() {
              public final void onResult(VideoSearchResult result) {
                if (result != null) {
                  Video[] videos = result.getVideos();
                  if (videos != null) {
                    if (videos.length == 0) {
                      return;
                    }
                    List add = results;
                    int searchResultType = VideoKt.getVIDEO_TYPE_SEARCH_RESULT();
                    // Same steps as the Koolearn block, but labelled with R.string.xes_videos and
                    // tagged with the XES source id.
                    String label = getCxt().getString(R.string.xes_videos);
                    Intrinsics.checkExpressionValueIsNotNull(label, "cxt.getString(R.string.xes_videos)");
                    int source = VideoKt.getSOURCE_XES();
                    add.add(new VideoType(searchResultType, label, source));

                    CollectionsKt.addAll(
                        (Collection) results, videos);
                  }
                }
              }

              @Override public void call(Object o) {
                onResult((VideoSearchResult) o);
              }
            })
            .flatMap((rx.functions.Func1) new MswkSearchFunc(query))
            .map((rx.functions.Func1) MswkResultUnwrapper.INSTANCE)
            .doOnNext((Action1) new Action1() {
              public final void onResult(VideoSearchResult result) {
                if (result != null) {
                  Video[] videos = result.getVideos();
                  if (videos != null) {
                    if (videos.length == 0) {
                      return;
                    }
                    List add = results;
                    int searchResultType = VideoKt.getVIDEO_TYPE_SEARCH_RESULT();
                    // Same steps again, labelled with R.string.mswk and tagged with the MSWK
                    // source id.
                    String label = getCxt().getString(R.string.mswk);
                    Intrinsics.checkExpressionValueIsNotNull(label, "cxt.getString(R.string.mswk)");
                    int source = VideoKt.getSOURCE_MSWK();
                    add.add(new VideoType(searchResultType, label, source));

                    CollectionsKt.addAll(
                        (Collection) results, videos);
                  }
                }
              }

              @Override public void call(Object o) {
                onResult((VideoSearchResult) o);
              }
            })
            .flatMap((rx.functions.Func1) new SchoolSearchFunc(query))
            .map((rx.functions.Func1) SchoolResultUnwrapper.INSTANCE)
            .doOnNext((Action1) new Action1() {
              public final void onResult(VideoSearchResult result) {
                if (result != null) {
                  Video[] videos = result.getVideos();
                  if (videos != null) {
                    if (videos.length == 0) {
                      return;
                    }
                    List add = results;
                    int searchResultType = VideoKt.getVIDEO_TYPE_SEARCH_RESULT();
                    // Last appending step, labelled with R.string.school_videos and tagged with
                    // the school source id.
                    String label = getCxt().getString(R.string.school_videos);
                    Intrinsics.checkExpressionValueIsNotNull(label, "cxt.getString(R.string.school_videos)");
                    int source = VideoKt.getSOURCE_SCHOOL();
                    add.add(new VideoType(searchResultType, label, source));

                    CollectionsKt.addAll(
                        (Collection) results, videos);
                  }
                }
              }

              @Override public void call(Object o) {
                onResult((VideoSearchResult) o);
              }
            })
            .map((rx.functions.Func1) new ConstantListFunc(results));
    // Throws if the built Observable is null; the message is only the label for that check.
    Intrinsics.checkExpressionValueIsNotNull(observable, "userApi.search(query, so…            .map { list }");
    // No request is made until this subscribe, because Retrofit's Observables start their call on
    // subscription.
    RxHelper.bindLifecycle(observable, (com.trello.rxlifecycle.components.support.RxFragmentActivity) this)
        .subscribe((Observer) new BaseObserver(getCxt()) {
          @Override public void onNext(Object t) {
            onItemsLoaded((List<? extends Object>) t);
          }

          // Ignores items and passes the captured results list, which is the same object that
          // ConstantListFunc emitted.
          public void onItemsLoaded(List<?> items) {
            ((ItemListContract.Presenter) SearchVideoActivity.this.getDelegate()).onItemsLoaded(results);
          }
        });
  }

  @NotNull
  public SearchPresenter createPresenter() {
    // Called by createDelegate, which gets a new instance on each call.
    return new SearchPresenter();
  }
}
