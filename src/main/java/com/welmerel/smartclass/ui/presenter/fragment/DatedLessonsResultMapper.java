/*
 * Rx map step that turns a Retrofit Result wrapping LiveLessons into a List of LiveLesson, and is
 * used by DatedLiveLessonFragment. ResultHandlerKt.handleResult receives the Result with
 * DatedLessonsToListMapper as the transform for its body. A null Result gives null. One shared
 * INSTANCE is built in the static block.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

import kotlin.jvm.functions.Function1;
import retrofit2.adapter.rxjava.Result;
import rx.functions.Func1;

final class DatedLessonsResultMapper<T, R> implements Func1 {
    public static final DatedLessonsResultMapper INSTANCE;

    @Override
    public Object call(Object o) {
        return toLessonList((Result) o);
    }

    public final List<LiveLesson> toLessonList(Result<LiveLessons> it) {
        if(it != null) {
            return (List) ResultHandlerKt.handleResult(it, null, (Function1) DatedLessonsToListMapper.INSTANCE, 1, null);
        }

        return null;
    }

    static {
        DatedLessonsResultMapper<Object, List<LiveLesson>> mapper = new DatedLessonsResultMapper<>();
        INSTANCE = mapper;
    }
}
