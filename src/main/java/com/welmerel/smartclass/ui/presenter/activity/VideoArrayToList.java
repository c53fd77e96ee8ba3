/*
 * Kotlin Function1 that turns a Video array into a List with ArraysKt.toList and maps null to
 * null. VideoArrayToListMapper passes its single INSTANCE to handleResult as the transform.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.Video;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class VideoArrayToList extends Lambda<List<? extends Video>> implements Function1<Video[], List<? extends Video>> {
    public static final VideoArrayToList INSTANCE = new VideoArrayToList();

    VideoArrayToList() {
        // Arity 1 for the Kotlin Lambda base, matching the single array argument of invoke.
        super(1);
    }

    @Override
    public final List<Video> invoke(Video[] videoArr) {
        return videoArr != null ? ArraysKt.toList(videoArr) : null;
    }
}
