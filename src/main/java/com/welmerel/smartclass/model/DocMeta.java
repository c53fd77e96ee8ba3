/*
 * Extracts a question's identity from a JSON record once, at construction: a string "id" and an
 * integer "kind". These are served through the question-meta interface. Both lookups fall back to
 * defaults, "" and 0, so neither field is ever null and a missing key does not throw. getJson does
 * not reflect these values, because each call builds its result from zero pairs.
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

@Metadata
public final class DocMeta implements Question.QuestionMeta {
    private final String id;
    private final int kind;

    public DocMeta(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // typed lookup of "id" with "" as fallback
        KClass idType = Reflection.getOrCreateKotlinClass(String.class);
        // String is the requested type, so the lookup resolves to optString with "" as its
        // default. {"id":"q7"} gives "q7", and a record without "id" gives "". Only a String
        // result survives the instanceof test that follows.
        Object idValue;
        if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            idValue = json.optBoolean("id", ((Boolean) (Object) "").booleanValue());
        } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(int.class))) {
            idValue = json.optInt("id", ((Integer) (Object) "").intValue());
        } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(long.class))) {
            idValue = json.optLong("id", ((Long) (Object) "").longValue());
        } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(double.class))) {
            idValue = json.optDouble("id", ((Double) (Object) "").doubleValue());
        } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(float.class))) {
            idValue = (float) json.optDouble("id", ((Float) (Object) "").floatValue());
        } else if (Intrinsics.areEqual(idType, Reflection.getOrCreateKotlinClass(String.class))) {
            idValue = json.optString("id", "");
        } else {
            idValue = json.opt("id");
        }
        String idText = (String) (!(idValue instanceof String) ? null : idValue);
        this.id = idText == null ? "" : idText;
        // typed lookup of "kind" with 0 as fallback
        Integer defaultKind = 0;
        KClass kindType = Reflection.getOrCreateKotlinClass(Integer.class);
        // Kotlin treats Integer and int as the same class, so the int branch runs and the lookup
        // is optInt with 0 as its default. For example, {"kind":3} gives 3 and a missing "kind"
        // gives 0.
        Object kindValue;
        if (Intrinsics.areEqual(kindType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            kindValue = json.optBoolean("kind", ((Boolean) (Object) defaultKind).booleanValue());
        } else if (Intrinsics.areEqual(kindType, Reflection.getOrCreateKotlinClass(int.class))) {
            kindValue = json.optInt("kind", defaultKind.intValue());
        } else if (Intrinsics.areEqual(kindType, Reflection.getOrCreateKotlinClass(long.class))) {
            kindValue = json.optLong("kind", ((Long) (Object) defaultKind).longValue());
        } else if (Intrinsics.areEqual(kindType, Reflection.getOrCreateKotlinClass(double.class))) {
            kindValue = json.optDouble("kind", ((Double) (Object) defaultKind).doubleValue());
        } else if (Intrinsics.areEqual(kindType, Reflection.getOrCreateKotlinClass(float.class))) {
            kindValue = (float) json.optDouble("kind", ((Float) (Object) defaultKind).floatValue());
        } else if (Intrinsics.areEqual(kindType, Reflection.getOrCreateKotlinClass(String.class))) {
            kindValue = json.optString("kind", (String) (Object) defaultKind);
        } else {
            kindValue = json.opt("kind");
        }
        // optInt yields a boxed Integer here, so the check passes; the fallback to defaultKind
        // only covers a result of some other type.
        Integer kindNumber = (Integer) (!(kindValue instanceof Integer) ? null : kindValue);
        this.kind = ((Number) (kindNumber == null ? defaultKind : kindNumber)).intValue();
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public JSONObject getJson() {
        // The result is built from zero pairs on each call and holds neither id nor kind.
        return JsonUtils.jsonObjectOf(new Pair[0]);
    }

    @Override
    public int getKind() {
        return this.kind;
    }
}
