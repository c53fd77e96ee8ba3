/*
 * Reads a question's analysis text from the "analysisRich" key of a JSON object once, at
 * construction, and writes it back under the same key through JsonUtils.parseArray. Subclasses
 * supply the rest of Question.QuestionDetail, and the stored text does not change after the object
 * is built.
 */
package io.ea.question.model;

import org.json.JSONObject;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import io.ea.question.extensions.JsonUtils;

public abstract class AnalysisBase implements Question.QuestionDetail {

    private final String analysis;

    public final String getAnalysis() {
        return this.analysis;
    }

    public AnalysisBase(JSONObject json) {
        super();
        Object defaultValue = "";
        // typed field lookup, resolved here for String
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        Object value;
        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            value = json.optBoolean("analysisRich", ((Boolean) defaultValue).booleanValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            value = json.optInt("analysisRich", ((Integer) defaultValue).intValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            value = json.optLong("analysisRich", ((Long) defaultValue).longValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            value = json.optDouble("analysisRich", ((Double) defaultValue).doubleValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            value = (float) json.optDouble("analysisRich", ((Float) defaultValue).floatValue());
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = json.optString("analysisRich", "");
        } else {
            value = json.opt("analysisRich");
        }

        // A missing key gives "" from optString, and any non-String result also falls back to "",
        // so analysis is never null.
        Object found = value;
        String text = found instanceof String ? (String) found : null;
        this.analysis = text == null ? "" : text;
    }

    @Override
    public JSONObject getJson() {
        // The text goes through JsonUtils.parseArray instead of being written as a plain string,
        // so the key written back holds whatever that parse yields for the stored text.
        return JsonUtils.jsonObjectOf(new Pair[]{TuplesKt.to("analysisRich", JsonUtils.parseArray(this.analysis))});
    }
}
