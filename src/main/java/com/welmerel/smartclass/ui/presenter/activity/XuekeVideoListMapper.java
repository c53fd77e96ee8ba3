/*
 * Rx mapping function that unwraps a Result of XuekeVideos into a List of videos. handleResult
 * does the unwrapping, with VideoItemsExtractor as the callback for the data, and the shared
 * INSTANCE is used in the index screen's map step.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.model.XuekeVideos;

import java.util.List;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class XuekeVideoListMapper<T, R> implements Func1 {

    public static final XuekeVideoListMapper INSTANCE = new XuekeVideoListMapper();

    public final List<XuekeVideo> unwrapVideos(Result<XuekeVideos> result) {
        // A null Result gives null; otherwise the value handleResult returns is cast to List.
        List videoList = result != null?(List) ResultHandlerKt.handleResult(result, null, VideoItemsExtractor.INSTANCE, 1, null):null;
        return videoList;
    }

    @Override
    public Object call(Object p1) {
        return this.unwrapVideos((Result)p1);
    }
}
