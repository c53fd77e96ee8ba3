/*
 * Turns the Retrofit Result of the MSWK search into its VideoSearchResult by calling
 * ResultHandlerKt.handleResult with MswkIdentity as the transform, so the body passes through
 * unchanged; a null Result maps to null instead of reaching handleResult.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.VideoSearchResult;

import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class MswkResultUnwrapper<T, R> implements Func1 {
  public final static MswkResultUnwrapper INSTANCE = new MswkResultUnwrapper();

  public final VideoSearchResult unwrap(Result<VideoSearchResult> it) {
    return it == null ? null
        : (VideoSearchResult) ResultHandlerKt.handleResult(it, null, (Function1) MswkIdentity.INSTANCE, 1, null);
  }

  @Override
  public Object call(Object o) {
    return unwrap((Result) o);
  }
}
