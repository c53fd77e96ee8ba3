/*
 * Parses a fill-in-the-blank question's JSON into a stem string and a set of accepted answers.
 * Both are read as strings with empty defaults. The answer string is split on the literal
 * separator $$, and duplicates collapse in the set. getJson returns the object built here by
 * JsonUtils2.jsonObjectOf with no arguments, not the JSON passed in.
 */
package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.Question;

import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class DocBlankDetail implements Question.QuestionDetail {

    private final JSONObject json;
    private final String stem;

    /**
     * 空格对应的正确答案
     */
    private final Set<String> answer;

    public DocBlankDetail(JSONObject json) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        // String is the type being compared, so seq_note comes from optString with "" as the
        // default.
        KClass<?> stemType = Reflection.getOrCreateKotlinClass(String.class);
        Object stemValue;
        if (Intrinsics.areEqual(stemType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            stemValue = json.optBoolean("seq_note", ((Boolean) (Object) "").booleanValue());
        } else if (Intrinsics.areEqual(stemType, Reflection.getOrCreateKotlinClass(int.class))) {
            stemValue = json.optInt("seq_note", ((Integer) (Object) "").intValue());
        } else if (Intrinsics.areEqual(stemType, Reflection.getOrCreateKotlinClass(long.class))) {
            stemValue = json.optLong("seq_note", ((Long) (Object) "").longValue());
        } else if (Intrinsics.areEqual(stemType, Reflection.getOrCreateKotlinClass(double.class))) {
            stemValue = json.optDouble("seq_note", ((Double) (Object) "").doubleValue());
        } else if (Intrinsics.areEqual(stemType, Reflection.getOrCreateKotlinClass(float.class))) {
            stemValue = (float) json.optDouble("seq_note", ((Float) (Object) "").floatValue());
        } else if (Intrinsics.areEqual(stemType, Reflection.getOrCreateKotlinClass(String.class))) {
            stemValue = json.optString("seq_note", "");
        } else {
            stemValue = json.opt("seq_note");
        }
        String stemString = (String) (!(stemValue instanceof String) ? null : stemValue);
        this.stem = stemString == null ? "" : stemString;
        // Set from jsonObjectOf called with no pairs, so the input JSON is not kept by this
        // object.
        this.json = JsonUtils2.jsonObjectOf();
        // Read the same way as the stem: answer is fetched with optString, defaulting to "".
        KClass<?> answerType = Reflection.getOrCreateKotlinClass(String.class);
        Object answerValue;
        if (Intrinsics.areEqual(answerType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            answerValue = json.optBoolean("answer", ((Boolean) (Object) "").booleanValue());
        } else if (Intrinsics.areEqual(answerType, Reflection.getOrCreateKotlinClass(int.class))) {
            answerValue = json.optInt("answer", ((Integer) (Object) "").intValue());
        } else if (Intrinsics.areEqual(answerType, Reflection.getOrCreateKotlinClass(long.class))) {
            answerValue = json.optLong("answer", ((Long) (Object) "").longValue());
        } else if (Intrinsics.areEqual(answerType, Reflection.getOrCreateKotlinClass(double.class))) {
            answerValue = json.optDouble("answer", ((Double) (Object) "").doubleValue());
        } else if (Intrinsics.areEqual(answerType, Reflection.getOrCreateKotlinClass(float.class))) {
            answerValue = (float) json.optDouble("answer", ((Float) (Object) "").floatValue());
        } else if (Intrinsics.areEqual(answerType, Reflection.getOrCreateKotlinClass(String.class))) {
            answerValue = json.optString("answer", "");
        } else {
            answerValue = json.opt("answer");
        }
        String answerString = (String) (!(answerValue instanceof String) ? null : answerValue);
        final String answerStr = answerString == null ? "" : answerString;
        // The split uses the literal $$, not a regex, is case-sensitive and has no limit. For
        // example, "a$$b$$a" gives {a, b} and "a$$" gives {a, ""}. An empty string gives the empty
        // set rather than a set holding "".
        this.answer = (answerStr.length() == 0 ? SetsKt.<String>emptySet() : CollectionsKt.toSet(StringsKt.split((CharSequence) answerStr, new String[]{"$$"}, false, 0)));
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    public final Set<String> getAnswer() {
        return answer;
    }

    public final String getStem() {
        return stem;
    }

}
