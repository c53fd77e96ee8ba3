/*
 * Reads the "seq_note" text of a JSON question record once, at construction, into an immutable
 * stem string that is never null. It serves that stem through the question-detail interface,
 * alongside a JSON object that is built from zero pairs and never refilled.
 */
package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils;
import io.ea.question.model.Question;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

public final class DocMediaDetail implements Question.QuestionDetail {
    private final String stem;
    private final JSONObject json;

    public DocMediaDetail(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // typed lookup of "seq_note" with "" as fallback
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        // The requested type is fixed to String, so only the optString branch runs and the other
        // branches are not reached for this key.
        Object value;
        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(boolean.class))) {
            value = json.optBoolean("seq_note", ((Boolean) (Object) "").booleanValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(int.class))) {
            value = json.optInt("seq_note", ((Integer) (Object) "").intValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(long.class))) {
            value = json.optLong("seq_note", ((Long) (Object) "").longValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(double.class))) {
            value = json.optDouble("seq_note", ((Double) (Object) "").doubleValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(float.class))) {
            value = (float) json.optDouble("seq_note", ((Float) (Object) "").floatValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = json.optString("seq_note", "");
        } else {
            value = json.opt("seq_note");
        }
        // A missing "seq_note" yields the empty default, so {"seq_note":"Read the passage"} gives
        // that text and {} gives an empty stem.
        String text = (String) (!(value instanceof String) ? null : value);
        this.stem = text == null ? "" : text;
        // The JSON returned by getJson is created from zero pairs, so it does not carry the stem.
        this.json = JsonUtils.jsonObjectOf(new Pair[0]);
    }

    public final String getStem() {
        return this.stem;
    }

    @Override
    public JSONObject getJson() {
        return this.json;
    }
}
