package com.welmerel.smartclass.model;

import c.d.b.j;
import c.h_2;

@h_2
public final class MicroLessonWrapper {
    private final MicroLesson[] videos;

    public MicroLessonWrapper(MicroLesson[] videos) {
        // Null is rejected; the array is stored as given, so later changes by the caller show
        // through getVideos.
        j.b(videos, "videos");
        this.videos = videos;
    }

    public final MicroLesson[] getVideos() {
        return this.videos;
    }
}
