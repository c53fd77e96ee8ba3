/*
 * A stateless RxJava Func1 singleton that turns a Retrofit Result of LiveLessons into a lesson
 * list for each page LiveCourseFragment loads.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.Metadata;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class LessonsMapper<T, R> implements Func1 {
  public static final LessonsMapper INSTANCE;

  @Override
  public Object call(Object o) {
    return mapLessons((Result)o);
  }

  public final List<LiveLesson> mapLessons(Result<LiveLessons> it) {
    // A null Result maps to null. Otherwise ResultHandlerKt.handleResult gets LessonsExtractor,
    // which pulls the lesson list out of the response body.
    return it != null?(List)ResultHandlerKt.handleResult(it, null, (Function1)LessonsExtractor.INSTANCE, 1, null):null;
  }

  static {
    INSTANCE = new LessonsMapper<>();
  }
}
