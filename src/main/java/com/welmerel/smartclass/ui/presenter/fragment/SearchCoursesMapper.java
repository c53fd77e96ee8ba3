package com.welmerel.smartclass.ui.presenter.fragment;

import c.d.a.b_2;
import c.h_2;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.b.e_2;

@h_2
final class SearchCoursesMapper<T, R> implements e_2 {
  public static final SearchCoursesMapper INSTANCE;

  @Override
  public Object a(Object o) {
    return mapCourses((Result)o);
  }

  public final List<LiveCourse> mapCourses(Result<LiveCourses> it) {
    // A null Result maps to null; otherwise SearchCoursesExtractor reads the search results out of
    // the body.
    return it != null?(List)ResultHandlerKt.handleResult$default(it, null, (b_2)SearchCoursesExtractor.INSTANCE, 1, null):null;
  }

  static {
    INSTANCE = new SearchCoursesMapper<>();
  }
}
