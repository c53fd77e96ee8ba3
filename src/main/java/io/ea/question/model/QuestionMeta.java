/*
 * Reads a question's id and kind from its JSON once, at construction, and keeps them as immutable
 * fields. Each key goes through a typed optional lookup whose branch is chosen by comparing the
 * requested Kotlin class. The result is then narrowed back to the wanted type with a fallback, so
 * a missing key gives a default instead of an error. getJson writes the two values back under the
 * same keys.
 */
package io.ea.question.model;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

import io.ea.question.extensions.JsonUtils2;

public final class QuestionMeta implements Question.QuestionMeta {
    private final String id;
    private final int kind;

    public QuestionMeta(JSONObject json) {
        Object opt;
        Object opt2;
        Intrinsics.checkParameterIsNotNull(json, "json");
        // Typed lookup with a default; with String as the target type only the optString branch applies.
        KClass kClass = Reflection.getOrCreateKotlinClass(String.class);
        if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            opt = Boolean.valueOf(json.optBoolean("id", ((Boolean) (Object) "").booleanValue()));
        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            opt = Integer.valueOf(json.optInt("id", ((Integer) (Object) "").intValue()));
        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            opt = Long.valueOf(json.optLong("id", ((Long) (Object) "").longValue()));
        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            opt = Double.valueOf(json.optDouble("id", ((Double) (Object) "").doubleValue()));
        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            opt = Float.valueOf((float) json.optDouble("id", ((Float) (Object) "").floatValue()));
        } else if (Intrinsics.areEqual(kClass, Reflection.getOrCreateKotlinClass(String.class))) {
            opt = json.optString("id", "");
        } else {
            opt = json.opt("id");
        }
        // The instanceof guard turns any non-String result into null, and null is replaced by the
        // empty string, so id is never null.
        String str = (String) (!(opt instanceof String) ? null : opt);
        this.id = str == null ? "" : str;
        // Used both inside the lookup and as the fallback after it.
        Integer defaultKind = Integer.valueOf(0);
        KClass kClass2 = Reflection.getOrCreateKotlinClass(Integer.class);
        if (Intrinsics.areEqual(kClass2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            opt2 = Boolean.valueOf(json.optBoolean("kind", ((Boolean) (Object) defaultKind).booleanValue()));
        } else if (Intrinsics.areEqual(kClass2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            opt2 = Integer.valueOf(json.optInt("kind", defaultKind.intValue()));
        } else if (Intrinsics.areEqual(kClass2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            opt2 = Long.valueOf(json.optLong("kind", ((Long) (Object) defaultKind).longValue()));
        } else if (Intrinsics.areEqual(kClass2, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            opt2 = Double.valueOf(json.optDouble("kind", ((Double) (Object) defaultKind).doubleValue()));
        } else if (Intrinsics.areEqual(kClass2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            opt2 = Float.valueOf((float) json.optDouble("kind", ((Float) (Object) defaultKind).floatValue()));
        } else if (Intrinsics.areEqual(kClass2, Reflection.getOrCreateKotlinClass(String.class))) {
            opt2 = json.optString("kind", (String) (Object) defaultKind);
        } else {
            opt2 = json.opt("kind");
        }
        // Whichever branch ran, only an Integer result is kept; null or any other type falls back
        // to defaultKind, so a missing "kind" key gives 0.
        Integer num = (Integer) (!(opt2 instanceof Integer) ? null : opt2);
        this.kind = (num != null ? num : defaultKind).intValue();
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public JSONObject getJson() {
        // Serializes the parsed values rather than the source JSON, so a missing id comes back as
        // an empty string and a missing kind as 0.
        return JsonUtils2.jsonObjectOf(TuplesKt.to("id", getId()), TuplesKt.to("kind", Integer.valueOf(getKind())));
    }

    @Override
    public int getKind() {
        return this.kind;
    }
}
