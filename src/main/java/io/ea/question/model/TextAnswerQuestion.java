/*
 * Parses a question answered in free text. On top of what AnalysisBase reads, the constructor
 * takes "stemRich" and "answerRich" from the JSON as plain strings, each "" when missing. getJson
 * starts from the superclass JSON and adds both back under the same keys, each passed through
 * JsonUtils2.parseArray. Unlike the choice classes, there are no options or answer numbers here.
 */
package io.ea.question.model;

import kotlin.Metadata;

import io.ea.question.extensions.JsonUtils2;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

public final class TextAnswerQuestion extends AnalysisBase {
    /**
     * Raw text of "answerRich", exposed through getAnswer2. It is never null.
     */
    private final String answer;
    private final String stem;

    public TextAnswerQuestion(JSONObject json) {
        super(json);
        Intrinsics.checkNotNullParameter(json, "json");
        // The type is fixed to String, so only optString runs, and a number stored under
        // "stemRich" comes back as its text form.
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        Object value;
        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            boolean raw = json.optBoolean("stemRich", ((Boolean) (Object) "").booleanValue());
            value = Boolean.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            int raw = json.optInt("stemRich", ((Integer) (Object) "").intValue());
            value = Integer.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            long raw = json.optLong("stemRich", ((Long) (Object) "").longValue());
            value = Long.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            double raw = json.optDouble("stemRich", ((Double) (Object) "").doubleValue());
            value = Double.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            double raw = json.optDouble("stemRich", ((Float) (Object) "").floatValue());
            value = Float.valueOf((float) raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = json.optString("stemRich", "");
        } else {
            value = json.opt("stemRich");
        }
        // The String check passes after optString with a non-null fallback, so a missing key
        // leaves stem as "".
        String str = (String) (value instanceof String ? value : null);
        this.stem = str != null ? str : "";
        // Same read for "answerRich". Stem and answer are read on their own, so a JSON with only
        // one of them still builds and leaves the other as "".
        KClass type2 = Reflection.getOrCreateKotlinClass(String.class);
        Object value2;
        if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            boolean raw = json.optBoolean("answerRich", ((Boolean) (Object) "").booleanValue());
            value2 = Boolean.valueOf(raw);
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            int raw = json.optInt("answerRich", ((Integer) (Object) "").intValue());
            value2 = Integer.valueOf(raw);
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            long raw = json.optLong("answerRich", ((Long) (Object) "").longValue());
            value2 = Long.valueOf(raw);
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            double raw = json.optDouble("answerRich", ((Double) (Object) "").doubleValue());
            value2 = Double.valueOf(raw);
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            double raw = json.optDouble("answerRich", ((Float) (Object) "").floatValue());
            value2 = Float.valueOf((float) raw);
        } else if (Intrinsics.areEqual(type2, Reflection.getOrCreateKotlinClass(String.class))) {
            value2 = json.optString("answerRich", "");
        } else {
            value2 = json.opt("answerRich");
        }
        String str2 = (String) (value2 instanceof String ? value2 : null);
        this.answer = str2 != null ? str2 : "";
    }

    public final String getStem() {
        return this.stem;
    }

    public final String getAnswer2() {
        return this.answer;
    }

    @Override // io.ea.question.model.AnalysisBase
    public JSONObject getJson() {
        // Both strings are converted on output only. For example, from {"stemRich":"s"} the output
        // holds parseArray("s") under stemRich and parseArray("") under answerRich for the missing
        // answer.
        return JsonUtils2.putAll(super.getJson(), TuplesKt.to("stemRich", JsonUtils2.parseArray(this.stem)), TuplesKt.to("answerRich", JsonUtils2.parseArray(this.answer)));
    }
}
