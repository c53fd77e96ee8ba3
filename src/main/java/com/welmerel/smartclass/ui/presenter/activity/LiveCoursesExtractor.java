/*
 * Kotlin function object that turns a LiveCourses into a List<LiveCourse>. LiveCoursesMapper
 * passes it to handleResult.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveCourses;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 取出课程数组并转为列表
 */
final class LiveCoursesExtractor extends Lambda implements Function1 {
	public final static LiveCoursesExtractor INSTANCE = new LiveCoursesExtractor();

	LiveCoursesExtractor() {
		// An arity of 1 marks this Lambda as a one-argument function.
		super(1);
	}

	@Override
	public Object invoke(Object it) {
		return this.invoke((LiveCourses) it);
	}

	public final List<LiveCourse> invoke(LiveCourses it) {
		// Returns null when the input or its course array is null. Otherwise it returns the
		// array's elements in the same order.
		if (it != null) {
			LiveCourse[] courses = it.getCourses();
			if (courses != null) {
				List<LiveCourse> list = ArraysKt.toList(courses);
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

}
