/*
 * A stateless RxJava Func1 singleton that turns a Retrofit Result of LiveCourses into a course
 * list for each page RecommendedCoursesFragment loads.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import kotlin.jvm.functions.Function1;
import kotlin.Metadata;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class CoursesMapper<T, R> implements Func1 {
  public static final CoursesMapper INSTANCE;

  @Override
  public Object call(Object o) {
    return mapCourses((Result)o);
  }

  public final List<LiveCourse> mapCourses(Result<LiveCourses> it) {
    // A null Result maps to null. Otherwise ResultHandlerKt.handleResult gets CoursesExtractor,
    // which pulls the course list out of the response body.
    return it != null?(List)ResultHandlerKt.handleResult(it, null, (Function1)CoursesExtractor.INSTANCE, 1, null):null;
  }

  static {
    INSTANCE = new CoursesMapper<>();
  }
}
