/*
 * Detail for the solution view. Its only parsed content is the stem text from JSON "seq_note".
 * getJson returns an empty JSONObject made in the constructor, not the JSON that was passed in.
 */
package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.Question;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class DocSolutionDetail implements Question.QuestionDetail
{
    /**
     * Text of "seq_note", or "" when the key is missing.
     */
    private final String stem;
    private final JSONObject json;

    public final String getStem() {
        return this.stem;
    }

    @Override
    public JSONObject getJson() {
        return this.json;
    }

    public DocSolutionDetail(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // Read as a String with default "", so the String branch of the chain uses optString.
        Object stemDefault = "";
        Class stemType = String.class;
        Object note;
        if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(stemType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            note = json.optBoolean("seq_note", ((Boolean)stemDefault).booleanValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(stemType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            note = json.optInt("seq_note", ((Number)stemDefault).intValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(stemType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            note = json.optLong("seq_note", ((Number)stemDefault).longValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(stemType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            note = json.optDouble("seq_note", (double)((Number)stemDefault).doubleValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(stemType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            note = Float.valueOf((float)json.optDouble("seq_note", (double)((Number)stemDefault).floatValue()));
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(stemType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
            note = json.optString("seq_note", (String)stemDefault);
        } else {
            note = json.opt("seq_note");
        }

        // A result that is not a String also becomes "", so stem is never null.
        String noteValue = note instanceof String ? (String)note : null;
        String stemText = noteValue;
        if (noteValue == null) {
            stemText = "";
        }

        this.stem = stemText;
        // The stored json starts with no keys; nothing from the input object is copied into it.
        Pair[] noPairs = new Pair[0];
        this.json = JsonUtils2.jsonObjectOf(noPairs);
    }
}
