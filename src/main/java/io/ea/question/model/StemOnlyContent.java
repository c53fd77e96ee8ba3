/*
 * Holds a question detail made of a stem only. The constructor reads "stemRich" from the JSON as
 * text with "" as fallback. getJson writes it back under the same key after passing it through
 * JsonUtils2.parseArray. Unlike the AnalysisBase subclasses, it adds nothing beyond the stem.
 */
package io.ea.question.model;

import kotlin.Metadata;

import io.ea.question.extensions.JsonUtils2;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

public class StemOnlyContent implements Question.QuestionDetail {
    /**
     * Never null, even when the key is missing.
     */
    private final String stem;

    public StemOnlyContent(JSONObject json) {
        Intrinsics.checkNotNullParameter(json, "json");
        // The compared type is String, so only the optString branch runs. For example, {} yields
        // "" and {"stemRich":"x"} yields "x".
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
        // optString returns a String for a non-null fallback, so the cast succeeds and the null
        // guard is only a last fallback to "".
        String str = (String) (value instanceof String ? value : null);
        this.stem = str != null ? str : "";
    }

    public final String getStem() {
        return this.stem;
    }

    @Override // io.ea.question.model.Element.Detail
    public JSONObject getJson() {
        // Conversion by JsonUtils2.parseArray happens only on output, so getStem always returns
        // the raw text.
        return JsonUtils2.jsonObjectOf(TuplesKt.to("stemRich", JsonUtils2.parseArray(this.stem)));
    }
}
