/*
 * A flatMap step that discards the previous search result and starts a new searchVideos request
 * for the stored query against the MSWK source, so it runs only after the previous stage emits,
 * and its Observable of Result replaces that value downstream.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.api.UserApi;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.model.VideoKt;
import com.welmerel.smartclass.model.VideoSearchResult;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class MswkSearchFunc<T, R> implements Func1 {
  final String query;

  MswkSearchFunc(String query) {
    this.query = query;
  }

  @Override
  public Object call(Object o) {
    return searchMswk((VideoSearchResult) o);
  }

  public final rx.Observable<Result<VideoSearchResult>> searchMswk(VideoSearchResult it) {
    return UserApi.UserApiDefaults.searchVideos$default(UserApiProvider.getUserApi(), query, 0, 0,
        0, 0, VideoKt.getSOURCE_MSWK(), 30, null);
  }
}
