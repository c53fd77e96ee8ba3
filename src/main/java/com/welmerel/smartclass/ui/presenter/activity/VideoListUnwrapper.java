/*
 * RxJava map step used by SearchResultListActivity.loadSubjects; it unwraps a Retrofit Result of
 * VideoSearchResult into a list of videos, or null. handleResult processes the Result and applies
 * VideoListUnwrapper$1 to its body.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.model.VideoSearchResult;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class VideoListUnwrapper<T, R> implements Func1 {
    public final List<Video> unwrap(Result<VideoSearchResult> it) {

        List<Video> videoList;
        if(it != null) {
            // A null Result gives null without calling handleResult; otherwise handleResult gets
            // null as its second argument and the video-list mapper.
            videoList = (List)ResultHandlerKt.handleResult(it, null, (Function1)(VideoListUnwrapper$1.INSTANCE), 1, null);
        } else {
            videoList = null;
        }

        return videoList;

    }

    @Override
    public Object call(Object value) {
        return this.unwrap((Result)value);
    }

    VideoListUnwrapper() {
    }
    public static final VideoListUnwrapper INSTANCE = new VideoListUnwrapper();
}
