/*
 * Wraps a MicroLesson array, rejecting null at construction, and getVideos returns that same array
 * reference.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class MicroLessonWrapper {
    private final MicroLesson[] videos;

    public MicroLessonWrapper(MicroLesson[] videos) {
        Intrinsics.checkParameterIsNotNull(videos, "videos");
        this.videos = videos;
    }

    public final MicroLesson[] getVideos() {
        return this.videos;
    }
}
