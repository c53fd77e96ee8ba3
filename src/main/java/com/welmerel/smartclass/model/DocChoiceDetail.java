/*
 * Parses a choice question's JSON into a stem, a judgement flag and a generated option list.
 * Options are not read from the JSON; only options_count is read, and one Option is made per index
 * with an empty middle field and a label. A judgement question labels index 0 对 and every other
 * index 错. Otherwise the labels are letters starting at A. getJson returns an object made by
 * jsonObjectOf with no arguments, not the input.
 */
package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.Option;
import io.ea.question.model.Question;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;

import org.json.JSONObject;

/**
 * 选择题的题目实例
 */
public class DocChoiceDetail implements Question.QuestionDetail {

    /**
     * 获取题干文本
     */
    private final String stem;

    /**
     * 是否为判断题
     */
    private final boolean isJudgement;

    public final List<Option> getOptions() {
        return options;
    }

    private final List<Option> options;

    public final String getStem() {
        return stem;
    }

    public final boolean isJudgement() {
        return isJudgement;
    }

    private final JSONObject json;

    @Override
    public JSONObject getJson() {
        return json;
    }

    public DocChoiceDetail(JSONObject json) {
        Collection<Option> destination;
        Intrinsics.checkParameterIsNotNull(json, "json");
        // String is the type being compared, so seq_note is read through optString with "" as the
        // default, and a non-string result becomes the empty stem.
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
        stem = stemString == null ? "" : stemString;
        // isTrueOrFalse defaults to false. The value read by the branch matching Boolean is kept
        // only when it is a Boolean. Any other outcome, a missing key included, leaves isJudgement
        // false.
        Boolean isTrueOrFalseDefault = false;
        KClass<?> isTrueOrFalseType = Reflection.getOrCreateKotlinClass(Boolean.class);
        Object isTrueOrFalseValue;
        if (Intrinsics.areEqual(isTrueOrFalseType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            isTrueOrFalseValue = json.optBoolean("isTrueOrFalse", isTrueOrFalseDefault.booleanValue());
        } else if (Intrinsics.areEqual(isTrueOrFalseType, Reflection.getOrCreateKotlinClass(int.class))) {
            isTrueOrFalseValue = json.optInt("isTrueOrFalse", ((Integer) (Object) isTrueOrFalseDefault).intValue());
        } else if (Intrinsics.areEqual(isTrueOrFalseType, Reflection.getOrCreateKotlinClass(long.class))) {
            isTrueOrFalseValue = json.optLong("isTrueOrFalse", ((Long) (Object) isTrueOrFalseDefault).longValue());
        } else if (Intrinsics.areEqual(isTrueOrFalseType, Reflection.getOrCreateKotlinClass(double.class))) {
            isTrueOrFalseValue = json.optDouble("isTrueOrFalse", ((Double) (Object) isTrueOrFalseDefault).doubleValue());
        } else if (Intrinsics.areEqual(isTrueOrFalseType, Reflection.getOrCreateKotlinClass(float.class))) {
            isTrueOrFalseValue = (float) json.optDouble("isTrueOrFalse", ((Float) (Object) isTrueOrFalseDefault).floatValue());
        } else if (Intrinsics.areEqual(isTrueOrFalseType, Reflection.getOrCreateKotlinClass(String.class))) {
            isTrueOrFalseValue = json.optString("isTrueOrFalse", (String) (Object) isTrueOrFalseDefault);
        } else {
            isTrueOrFalseValue = json.opt("isTrueOrFalse");
        }
        final Boolean isTrueOrFalse = (Boolean) (!(isTrueOrFalseValue instanceof Boolean) ? null : isTrueOrFalseValue);
        isJudgement = isTrueOrFalse != null ? isTrueOrFalse : isTrueOrFalseDefault;
        // options_count defaults to 0. As with isTrueOrFalse, the read value counts only when it
        // is an Integer; otherwise no options are made.
        Integer optionsCountDefault = 0;
        KClass<?> optionsCountType = Reflection.getOrCreateKotlinClass(Integer.class);
        Object optionsCountValue;
        if (Intrinsics.areEqual(optionsCountType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            optionsCountValue = json.optBoolean("options_count", ((Boolean) (Object) optionsCountDefault).booleanValue());
        } else if (Intrinsics.areEqual(optionsCountType, Reflection.getOrCreateKotlinClass(int.class))) {
            optionsCountValue = json.optInt("options_count", optionsCountDefault.intValue());
        } else if (Intrinsics.areEqual(optionsCountType, Reflection.getOrCreateKotlinClass(long.class))) {
            optionsCountValue = json.optLong("options_count", ((Long) (Object) optionsCountDefault).longValue());
        } else if (Intrinsics.areEqual(optionsCountType, Reflection.getOrCreateKotlinClass(double.class))) {
            optionsCountValue = json.optDouble("options_count", ((Double) (Object) optionsCountDefault).doubleValue());
        } else if (Intrinsics.areEqual(optionsCountType, Reflection.getOrCreateKotlinClass(float.class))) {
            optionsCountValue = (float) json.optDouble("options_count", ((Float) (Object) optionsCountDefault).floatValue());
        } else if (Intrinsics.areEqual(optionsCountType, Reflection.getOrCreateKotlinClass(String.class))) {
            optionsCountValue = json.optString("options_count", (String) (Object) optionsCountDefault);
        } else {
            optionsCountValue = json.opt("options_count");
        }
        final Integer optionsCount = (Integer) (!(optionsCountValue instanceof Integer) ? null : optionsCountValue);
        // Counts from zero. A count of 4 gives lastIndex 3 and the range 0..3, while a count of 0
        // gives 0..-1, an empty range and an empty list.
        final int lastIndex = ((Number) (optionsCount == null ? optionsCountDefault : optionsCount)).intValue() - 1;
        final Iterable<Integer> it = (Iterable) new IntRange(0, lastIndex);

        // IntRange is not a Collection, so collectionSizeOrDefault returns 10, which only sets the
        // list's starting capacity.
        destination = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(it, 10));

        for (final Number element : it) {
            int props = element.intValue();
            // Nested ternary. For a judgement question, index 0 gets 对 and any other index gets 错.
            // Otherwise the label is the character at 'A' plus the index, so index 2 gives C.
            final String content = isJudgement ? props != 0 ? "错" : "对" : String.valueOf((char) ('A' + props));
            // Each Option gets the index, an empty string and the label. A count of 3 yields (0,
            // "", A), (1, "", B), (2, "", C).
            destination.add(new Option(props, "", content));
        }

        options = (List) destination;
        this.json = JsonUtils2.jsonObjectOf();
    }

}
