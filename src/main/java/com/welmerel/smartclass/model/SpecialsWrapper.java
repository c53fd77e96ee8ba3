package com.welmerel.smartclass.model;

import com.d.a.g;

/**
 * The JSON key special_video maps to specialVideo.
 */
public final class SpecialsWrapper {

    @g(a = "special_video")
    private final Specials specialVideo;

    public SpecialsWrapper(Specials specialVideo) {
        this.specialVideo = specialVideo;
    }

    public final Specials getSpecialVideo() {
        return this.specialVideo;
    }

}
