/*
 * Parses a single-choice question whose answer is one integer given as text in "answerSeq", on top
 * of the stem and options read by QuestionWithOptions. getJson writes the number back as text. The
 * class is not final; AnswerAnalysisQuestion extends it.
 */
package io.ea.question.model;

import kotlin.Metadata;

import io.ea.question.extensions.JsonUtils2;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

public class SingleChoiceQuestion2 extends QuestionWithOptions {
    /**
     * Holds the number exactly as parsed, not checked against the options. "7" gives 7 even with
     * three options, "+2" gives 2, and " 2" gives -1.
     */
    private final int answerIndex;

    public SingleChoiceQuestion2(JSONObject json) {
        super(json);
        Intrinsics.checkNotNullParameter(json, "json");
        // The compared type is String, so only the optString branch runs, and it returns "-1" for
        // a missing key.
        KClass type = Reflection.getOrCreateKotlinClass(String.class);
        Object value;
        if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            boolean raw = json.optBoolean("answerSeq", ((Boolean) (Object) "-1").booleanValue());
            value = Boolean.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            int raw = json.optInt("answerSeq", ((Integer) (Object) "-1").intValue());
            value = Integer.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            long raw = json.optLong("answerSeq", ((Long) (Object) "-1").longValue());
            value = Long.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            double raw = json.optDouble("answerSeq", ((Double) (Object) "-1").doubleValue());
            value = Double.valueOf(raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            double raw = json.optDouble("answerSeq", ((Float) (Object) "-1").floatValue());
            value = Float.valueOf((float) raw);
        } else if (Intrinsics.areEqual(type, Reflection.getOrCreateKotlinClass(String.class))) {
            value = json.optString("answerSeq", "-1");
        } else {
            value = json.opt("answerSeq");
        }
        String str = (String) (value instanceof String ? value : null);
        // A non-numeric "answerSeq" such as "" or "a" gives -1. A missing or
        // non-string value gives -1.
        int index;
        try {
            index = Integer.parseInt(str != null ? str : "-1");
        } catch (NumberFormatException e) {
            index = -1;
        }
        this.answerIndex = index;
    }

    public final int getAnswerIndex() {
        return this.answerIndex;
    }

    @Override // io.ea.question.model.QuestionWithOptions, io.ea.question.model.AnalysisBase
    public JSONObject getJson() {
        // Writes the number back as a string, so a missing or unreadable answerSeq comes out as
        // "-1" and "+2" comes out as "2".
        return JsonUtils2.putAll(super.getJson(), TuplesKt.to("answerSeq", String.valueOf(this.answerIndex)));
    }
}
