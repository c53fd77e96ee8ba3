/*
 * Mapper passed to handleResult by VideoListUnwrapper; it turns a VideoSearchResult into a list of
 * its videos. A null result or a null videos array gives null rather than an empty list, while an
 * empty array gives an empty list, so callers see null and empty as different outcomes.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.Video;
import com.welmerel.smartclass.model.VideoSearchResult;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class VideoListUnwrapper$1 extends Lambda implements Function1 {
    public final List<Video> toVideos(VideoSearchResult it) {

        List<Video> videoList;
        if(it != null) {
            Video[] videos = it.getVideos();
            if(videos != null) {

                // ArraysKt.toList puts the array's elements into a new list in the same order.
                videoList = ArraysKt.toList(videos);
            } else {
                videoList = null;
            }
        } else {
            videoList = null;
        }

        return videoList;

    }

    @Override
    public Object invoke(Object value) {
        return this.toVideos((VideoSearchResult)value);
    }

    VideoListUnwrapper$1() {
        super(1);
    }
    /**
     * One stateless instance, reused by every VideoListUnwrapper.unwrap call.
     */
    public static final VideoListUnwrapper$1 INSTANCE = new VideoListUnwrapper$1();
}
