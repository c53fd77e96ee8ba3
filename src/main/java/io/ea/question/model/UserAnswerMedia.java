/*
 * Value object for a media file attached to a user's answer: an id, a type code, a URL and a
 * duration. NONE (id -1) and INVALID (id -2) are shared marker instances with type 0, an empty URL
 * and duration 0, and they are also reachable through the Companion. equals, hashCode and toString
 * cover all four fields, and getJson writes them under keys matching the field names.
 */
package io.ea.question.model;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import io.ea.question.extensions.JsonUtils2;

public final class UserAnswerMedia implements JsonSerializable {
    public static final Companion Companion = new Companion();
    private static final UserAnswerMedia INVALID = new UserAnswerMedia(-2, 0, "", 0);
    /**
     * Because equals compares values, a separately built media object with these same four values
     * is equal to this marker.
     */
    private static final UserAnswerMedia NONE = new UserAnswerMedia(-1, 0, "", 0);
    private final int duration;
    private final int id;
    private final int type;
    private final String url;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public final UserAnswerMedia getNone() {
            return UserAnswerMedia.getNone();
        }

        public final UserAnswerMedia getInvalid() {
            return UserAnswerMedia.getInvalid();
        }
    }

    /**
     * There are no range checks: any id, type and duration are accepted, including the negative
     * ids the markers use.
     */
    public UserAnswerMedia(int id, int type, String url, int duration) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        this.id = id;
        this.type = type;
        this.url = url;
        this.duration = duration;
    }

    public static final UserAnswerMedia getNone() {
        return NONE;
    }

    public static final UserAnswerMedia getInvalid() {
        return INVALID;
    }

    public final int getId() {
        return this.id;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUrl() {
        return this.url;
    }

    public final int getDuration() {
        return this.duration;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof UserAnswerMedia) {
            UserAnswerMedia userAnswerMedia = (UserAnswerMedia) other;
            // All four fields must match; the ints are compared directly, and the URL through a
            // null-tolerant equality.
            if (this.id == userAnswerMedia.id && this.type == userAnswerMedia.type
                    && Intrinsics.areEqual((Object) this.url, (Object) userAnswerMedia.url) && this.duration == userAnswerMedia.duration) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JSONObject getJson() {
        return JsonUtils2.jsonObjectOf(TuplesKt.to("id", Integer.valueOf(this.id)), TuplesKt.to("type",
                Integer.valueOf(this.type)), TuplesKt.to("url", this.url), TuplesKt.to("duration", Integer.valueOf(this.duration)));
    }

    @Override
    public int hashCode() {
        // Example: id 1, type 2, duration 3 and URL hash h give ((1 * 31 + 2) * 31 + h) * 31 + 3 =
        // (1023 + h) * 31 + 3.
        int i = ((this.id * 31) + this.type) * 31;
        String str = this.url;
        return ((i + (str != null ? str.hashCode() : 0)) * 31) + this.duration;
    }

    @Override
    public String toString() {
        return "UserAnswerMedia(id=" + this.id + ", type=" + this.type + ", url=" + this.url + ", duration=" + this.duration + ")";
    }
}
