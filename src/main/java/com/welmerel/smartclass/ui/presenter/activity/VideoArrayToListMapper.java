/*
 * Rx Func1 that unwraps a Retrofit Result holding a Video array into a List of Video through
 * handleResult and VideoArrayToList; a null Result gives null. VideoListActivity maps each page of
 * videos through its INSTANCE.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Video;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class VideoArrayToListMapper<T, R> implements Func1<Result<Video[]>, List<? extends Video>> {
    public static final VideoArrayToListMapper INSTANCE = new VideoArrayToListMapper();

    VideoArrayToListMapper() {
    }

    @Override
    public final List<Video> call(Result<Video[]> result) {
        return result != null
                ? (List) ResultHandlerKt.handleResult(result, null, VideoArrayToList.INSTANCE, 1, null) : null;
    }
}
