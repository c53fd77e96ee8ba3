/*
 * Immutable value holding a teacher's text comment and its audio attachments. The JSON form is
 * built once in the constructor from the comment and each audio's own JSON, and getJson returns
 * that same object on every call. Equality and hash code compare the comment and the audio list.
 */
package io.ea.question.model;

import java.util.List;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import io.ea.question.extensions.JsonUtils2;

public final class TeacherComment implements JsonSerializable {
    private final List<CommentAudio> audios;
    private final String comment;
    private final JSONObject json;

    public TeacherComment(String comment, List<CommentAudio> audios) {
        Intrinsics.checkParameterIsNotNull(comment, "comment");
        Intrinsics.checkParameterIsNotNull(audios, "audios");
        this.comment = comment;
        this.audios = audios;
        // Built from the list as it stands now. Adding to the list later changes equals and
        // hashCode but not the stored JSON.
        JSONArray audioArray = new JSONArray();
        for (CommentAudio audio : this.audios) {
            audioArray.put(audio.getJson());
        }
        this.json = JsonUtils2.jsonObjectOf(TuplesKt.to("comment", this.comment), TuplesKt.to("audios",
                audioArray));
    }

    public final String getComment() {
        return this.comment;
    }

    public final List<CommentAudio> getAudios() {
        return this.audios;
    }

    @Override
    public JSONObject getJson() {
        return this.json;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof TeacherComment) {
            TeacherComment teacherComment = (TeacherComment) other;
            if (Intrinsics.areEqual((Object) this.comment, (Object) teacherComment.comment) && Intrinsics.areEqual((Object) this.audios,
                    (Object) teacherComment.audios)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.comment;
        // Combines the same two fields that equals compares, as 31 * comment hash + list hash, so
        // equal comments hash alike.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        List<CommentAudio> list = this.audios;
        return hashCode + (list != null ? list.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "TeacherComment(comment=" + this.comment + ", audios=" + this.audios + ")";
    }
}
