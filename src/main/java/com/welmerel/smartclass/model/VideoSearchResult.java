/*
 * Pairs a total count with an array of videos; the constructor throws on a null array, and the
 * getters return the stored values.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class VideoSearchResult {

    private final int total;
    private final Video[] videos;

    public VideoSearchResult(int total, Video[] videos) {
        Intrinsics.checkParameterIsNotNull(videos, "videos");
        this.total = total;
        this.videos = videos;
    }

    public final int getTotal() {
        return total;
    }

    public final Video[] getVideos() {
        return videos;
    }
}
