/*
 * Converts a video list response into a List of Video for the map step in MicroLessonListActivity.
 * handleResult with VideosIdentity yields the array. A null result or a null array gives null, and
 * an array of three videos becomes a three-item list in the same order.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Video;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class VideoListMapper<T, R> implements Func1 {
    public static final VideoListMapper INSTANCE = new VideoListMapper();

    public final List<Video> toVideoList(Result<Video[]> result) {
        List<Video> list;
        if (result != null) {
            Video[] videos = (Video[]) ResultHandlerKt.handleResult(result, null, (Function1) VideosIdentity.INSTANCE, 1, null);
            list = videos != null ? ArraysKt.toList(videos) : null;
        } else {
            list = null;
        }

        return list;
    }

    @Override
    public Object call(Object o) {
        return toVideoList((Result) o);
    }

    VideoListMapper() {
    }
}
