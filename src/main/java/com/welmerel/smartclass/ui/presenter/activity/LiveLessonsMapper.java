/*
 * Adapts a Retrofit Result of LiveLessons to a lesson list by passing it to handleResult with
 * LiveLessonsListMapper as the conversion step.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.model.LiveLessons;

import java.util.List;

import retrofit2.adapter.rxjava.Result;
import rx.functions.Func1;

final class LiveLessonsMapper implements Func1<Result<LiveLessons>, List<LiveLesson>> {
    public static final LiveLessonsMapper INSTANCE = new LiveLessonsMapper();

    @Override
    public List<LiveLesson> call(Result<LiveLessons> result) {
        // A null Result yields null without calling handleResult.
        return result != null ? (List) ResultHandlerKt.handleResult(result, null, LiveLessonsListMapper.INSTANCE, 1, null) : null;
    }
}
