/*
 * Holds the Specials object that Moshi reads from the "special_video" JSON key, exposed read-only.
 */
package com.welmerel.smartclass.model;

import com.squareup.moshi.Json;

public final class SpecialsWrapper {

    @Json(name = "special_video")
    private final Specials specialVideo;

    public SpecialsWrapper(Specials specialVideo) {
        this.specialVideo = specialVideo;
    }

    public final Specials getSpecialVideo() {
        return this.specialVideo;
    }

}
