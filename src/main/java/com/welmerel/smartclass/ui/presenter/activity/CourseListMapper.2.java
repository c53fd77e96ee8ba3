package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.functions.Function1;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class CourseListMapper<T, R> implements Func1 {
    public static final CourseListMapper INSTANCE = new CourseListMapper();

    public final List<LiveCourse> toCourseList(Result<LiveCourses> it) {
        return it != null ? (List) ResultHandlerKt.handleResult$default(it, (String) null, (Function1) CoursesExtractor.INSTANCE, 1, null) : null;
    }

    @Override
    public Object call(Object o) {
        return toCourseList((Result) o);
    }

    CourseListMapper() {
    }
}
