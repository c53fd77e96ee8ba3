/*
 * An Rx mapping step that unwraps a Retrofit Result of LiveCourses into a list of courses, leaving
 * the extraction to CourseExtractor through ResultHandlerKt.handleResult. LiveMaterialsActivity
 * applies its shared INSTANCE with Observable.map.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

// Turns a response result into the list of courses it carries
final class CourseListMapper<T, R> implements Func1 {

  public static final CourseListMapper INSTANCE = new CourseListMapper();

  CourseListMapper() {}

  /**
   * A null Result maps straight to null; otherwise the cast assumes handleResult yields
   * CourseExtractor's List, which can itself be null.
   */
  public final List<LiveCourse> toCourseList(Result<LiveCourses> res) {
    if(res != null) {
      return (List)ResultHandlerKt.handleResult(res, null, (Function1)CourseExtractor.INSTANCE, 1, null);
    } else {
      return null;
    }
  }

  @Override
  public Object call(Object value) {
    return this.toCourseList((Result)value);
  }
}
