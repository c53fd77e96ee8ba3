/*
 * Value object for an image attached to a user's answer: an id plus full-size and thumbnail URLs.
 * Two shared instances act as markers: NONE with id -1 and INVALID with id -2, both with empty
 * URLs. The Companion also exposes them for Kotlin-style access. Equality and hashing cover all
 * three fields, and getJson writes them under "id", "raw_url" and "preview_url".
 */
package io.ea.question.model;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import io.ea.question.extensions.JsonUtils2;

public final class UserAnswerImage implements JsonSerializable {
    public static final Companion Companion = new Companion();
    /**
     * Because equals compares values, an image created separately with id -2 and empty URLs is
     * equal to this marker even though it is a different object.
     */
    private static final UserAnswerImage INVALID = new UserAnswerImage(-2, "", "");
    private static final UserAnswerImage NONE = new UserAnswerImage(-1, "", "");
    private final int id;
    private final String rawUrl;
    private final String thumbnailUrl;

    @Metadata
    public static final class Companion {
        private Companion() {
        }

        public final UserAnswerImage getNone() {
            return UserAnswerImage.getNone();
        }

        public final UserAnswerImage getInvalid() {
            return UserAnswerImage.getInvalid();
        }
    }

    public UserAnswerImage(int id, String rawUrl, String thumbnailUrl) {
        Intrinsics.checkParameterIsNotNull(rawUrl, "rawUrl");
        Intrinsics.checkParameterIsNotNull(thumbnailUrl, "thumbnailUrl");
        this.id = id;
        this.rawUrl = rawUrl;
        this.thumbnailUrl = thumbnailUrl;
    }

    public static final UserAnswerImage getNone() {
        return NONE;
    }

    public static final UserAnswerImage getInvalid() {
        return INVALID;
    }

    public final int getId() {
        return this.id;
    }

    public final String getRawUrl() {
        return this.rawUrl;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof UserAnswerImage) {
            UserAnswerImage userAnswerImage = (UserAnswerImage) other;
            // i is 0 when the ids match, so i ^ 1 is 1 and the check moves on to the URLs.
            // Different ids leave i at 1, which makes i ^ 1 zero and the result false.
            int i = 1;
            if (this.id == userAnswerImage.id) {
                i = 0;
            }
            if ((i ^ 1) != 0 && Intrinsics.areEqual((Object) this.rawUrl, (Object) userAnswerImage.rawUrl) && Intrinsics.areEqual((Object) this.thumbnailUrl,
                    (Object) userAnswerImage.thumbnailUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public JSONObject getJson() {
        // thumbnailUrl is written under the key "preview_url", not under a key matching its field
        // name.
        return JsonUtils2.jsonObjectOf(TuplesKt.to("id", Integer.valueOf(this.id)), TuplesKt.to("raw_url",
                this.rawUrl), TuplesKt.to("preview_url", this.thumbnailUrl));
    }

    @Override
    public int hashCode() {
        // Example: id 2 with URL hashes r and t gives (2 * 31 + r) * 31 + t = (62 + r) * 31 + t.
        int hashCode = this.id * 31;
        String str = this.rawUrl;
        int i = 0;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.thumbnailUrl;
        if (str2 != null) {
            i = str2.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "UserAnswerImage(id=" + this.id + ", rawUrl=" + this.rawUrl + ", thumbnailUrl=" + this.thumbnailUrl + ")";
    }
}
