/*
 * Kotlin one-argument function that turns a XuekeVideos container into a List built from its items
 * array; XuekeVideoListMapper hands the shared INSTANCE to handleResult as the callback for the
 * unwrapped data.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.welmerel.smartclass.model.XuekeVideo;
import com.welmerel.smartclass.model.XuekeVideos;

import java.util.List;

final class VideoItemsExtractor extends Lambda implements Function1 {

    public static final VideoItemsExtractor INSTANCE = new VideoItemsExtractor();

    VideoItemsExtractor() {
        super(1);
    }

    public final List<XuekeVideo> extractItems(XuekeVideos videos) {
        XuekeVideo[] items = videos != null?videos.getItems():null;
        // A null container and a null items array both give null, not an empty list.
        return items != null?ArraysKt.toList(items):null;
    }

    @Override
    public Object invoke(Object p1) {
        return this.extractItems((XuekeVideos)p1);
    }
}
