/*
 * Choice-question detail that adds the correct answer, read from JSON "answer" as a one-based
 * number and stored zero-based. The other detail fields come from the DocChoiceDetail constructor,
 * which runs first.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class DocSingleChoiceDetail extends DocChoiceDetail
{
    /**
     * Zero-based index of the correct choice; it is -1 when the JSON has no "answer".
     */
    private final int answer;

    public final int getAnswer() {
        return this.answer;
    }

    public DocSingleChoiceDetail(JSONObject json) {
        super(json);
        Intrinsics.checkParameterIsNotNull(json, "json");
        // Read as an Integer with default 0, so {"answer":3} gives 3 and a missing key gives 0.
        Object answerDefault = (Integer)0;
        Class answerType = Integer.class;
        Object answerValue;
        if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(answerType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            answerValue = json.optBoolean("answer", ((Boolean)answerDefault).booleanValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(answerType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            answerValue = json.optInt("answer", ((Number)answerDefault).intValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(answerType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            answerValue = json.optLong("answer", ((Number)answerDefault).longValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(answerType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            answerValue = json.optDouble("answer", (double)((Number)answerDefault).doubleValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(answerType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            answerValue = Float.valueOf((float)json.optDouble("answer", (double)((Number)answerDefault).floatValue()));
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(answerType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
            answerValue = json.optString("answer", (String)answerDefault);
        } else {
            answerValue = json.opt("answer");
        }

        // A result that is not an Integer also falls back to 0. After the subtraction below, 3
        // becomes 2 and a missing answer becomes -1.
        Integer parsedAnswer = answerValue instanceof Integer ? (Integer)answerValue : null;
        Integer oneBasedAnswer = parsedAnswer;
        if (parsedAnswer == null) {
            oneBasedAnswer = (Integer)answerDefault;
        }

        // stored zero-based
        this.answer = ((Number)oneBasedAnswer).intValue() - 1;
    }
}
