/*
 * Fill-in-the-blank question model built from one JSON object. The constructor reads seq_note as
 * the stem and passes the same JSON to DocBlankDetail, which parses the accepted answers. It then
 * builds an AnswerDocBlank from the meta id and that answer set, and finally sets the score from
 * target_score. createRender returns a new BlankRenderer on each call.
 */
package com.welmerel.smartclass.model;

import com.welmerel.smartclass.question.render.BlankRenderer;

import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.json.JSONObject;

public final class DocBlank extends QuestionBase<DocBlankDetail, AnswerDocBlank> {

    public final String getStem() {
        return stem;
    }

    private final String stem;

    @Override
    public DocBlankDetail getDetail() {
        return detail;
    }

    private final DocBlankDetail detail;

    @Override
    public AnswerDocBlank getAnswer() {
        return answer;
    }

    private final AnswerDocBlank answer;

    public DocBlank(JSONObject json, Question<?, ?, ?> parent, int index) {
        super(json, parent, index);

        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // String is the type being compared, so the String branch runs. seq_note is read with
        // optString and an empty default: a missing key gives "", and a number such as 3 comes
        // back as "3".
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
        // Any value that is not a String becomes null here and then the empty stem.
        String stemString = (String) (!(stemValue instanceof String) ? null : stemValue);
        this.stem = stemString == null ? "" : stemString;
        this.detail = new DocBlankDetail(json);
        // The answer takes the detail's accepted set and the meta id, so the detail has to be
        // assigned before this line.
        this.answer = new AnswerDocBlank(getMeta().getId(), getDetail().getAnswer());

        // Target score defaults to 0. The value read for target_score is kept only if it is a
        // Float after the branch matching Float. Any other outcome, a missing key included, leaves
        // 0; a Float 5.0 sets 5.
        Float scoreDefault = 0.0F;
        KClass<?> scoreType = Reflection.getOrCreateKotlinClass(Float.class);
        Object scoreValue;
        if (Intrinsics.areEqual(scoreType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            scoreValue = json.optBoolean("target_score", ((Boolean) (Object) scoreDefault).booleanValue());
        } else if (Intrinsics.areEqual(scoreType, Reflection.getOrCreateKotlinClass(int.class))) {
            scoreValue = json.optInt("target_score", ((Integer) (Object) scoreDefault).intValue());
        } else if (Intrinsics.areEqual(scoreType, Reflection.getOrCreateKotlinClass(long.class))) {
            scoreValue = json.optLong("target_score", ((Long) (Object) scoreDefault).longValue());
        } else if (Intrinsics.areEqual(scoreType, Reflection.getOrCreateKotlinClass(double.class))) {
            scoreValue = json.optDouble("target_score", ((Double) (Object) scoreDefault).doubleValue());
        } else if (Intrinsics.areEqual(scoreType, Reflection.getOrCreateKotlinClass(float.class))) {
            scoreValue = (float) json.optDouble("target_score", scoreDefault.floatValue());
        } else if (Intrinsics.areEqual(scoreType, Reflection.getOrCreateKotlinClass(String.class))) {
            scoreValue = json.optString("target_score", (String) (Object) scoreDefault);
        } else {
            scoreValue = json.opt("target_score");
        }
        final Float targetScore = (Float) (!(scoreValue instanceof Float) ? null : scoreValue);
        // Sets the score on the question itself, not on the answer object.
        setScore(((Number) (targetScore == null ? scoreDefault : targetScore)).floatValue());
    }

    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        // The engine is only null-checked, and each call returns a fresh renderer.
        return new BlankRenderer();
    }

}
