/*
 * Stateless Rx mapping function used by DemoListActivity. It passes a Retrofit Result of
 * LiveCourses to handleResult together with LiveCoursesExtractor and returns the resulting course
 * list.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

/**
 * 将接口结果转换为课程列表
 */
final class LiveCoursesMapper<T, R> implements Func1 {
	public final static LiveCoursesMapper INSTANCE = new LiveCoursesMapper();

	LiveCoursesMapper() {
	}

	@Override
	public Object call(Object o) {
		return call((Result) o);
	}

	public final List<LiveCourse> call(Result<LiveCourses> it) {
		// A null Result maps straight to null, and handleResult is not called.
		return it != null
				? (List) ResultHandlerKt.handleResult(it, null, (Function1) LiveCoursesExtractor.INSTANCE, 1, null)
				: null;
	}
}
