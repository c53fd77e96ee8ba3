package com.welmerel.smartclass.model;

import c.d.b.j;
import c.h_2;

/**
 * One page of search hits. total is stored as given and is not derived from the length of videos.
 */
@h_2
public final class VideoSearchResult {

    private final int total;
    private final Video[] videos;

    public VideoSearchResult(int total, Video[] videos) {
        j.b(videos, "videos");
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
