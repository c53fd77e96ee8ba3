package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.welmerel.smartclass.model.Video;

/**
 * Typed identity function over Video arrays. VideoListMapper passes it to handleResult, so the
 * response array comes back unchanged.
 */
final class VideosIdentity extends Lambda<Video[]> implements Function1<Video[], Video[]> {
    public static final VideosIdentity INSTANCE = new VideosIdentity();

    @Override
    public final Video[] invoke(Video[] videos) {
        return videos;
    }

    VideosIdentity() {
        super(1);
    }
}
