/*
 * Wraps an audio URL as a value whose JSON form {"url": ...} is built once in the constructor;
 * equality and hashing go by the URL alone.
 */
package io.ea.question.model;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import io.ea.question.extensions.JsonUtils;

public final class CommentAudio implements JsonSerializable {

    private final JSONObject json;
    private final String url;

    public final String getUrl() {
        return this.url;
    }

    public CommentAudio(String url) {
        this.url = url;
        // The JSON object is created here, and getJson returns this same instance on every call,
        // so a caller that mutates it changes what later calls return.
        this.json = JsonUtils.jsonObjectOf(new Pair[]{TuplesKt.to("url", this.url)});
    }

    @Override
    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public String toString() {
        return "CommentAudio(url=" + this.url + ")";
    }

    @Override
    public int hashCode() {
        String url = this.url;
        // A null url hashes to 0, which agrees with equals treating two null URLs as equal.
        return url != null ? url.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CommentAudio) {
                CommentAudio audio = (CommentAudio) other;
                if (Intrinsics.areEqual((Object) this.url, (Object) audio.url)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
