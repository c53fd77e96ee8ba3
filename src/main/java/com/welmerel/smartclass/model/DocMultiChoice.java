/*
 * Models one multiple-choice question in a question tree. The base class receives the JSON record,
 * the parent and the position; this class then parses the option details and builds the gradable
 * answer. That answer pairs the meta id with the set of correct 0-based options and a
 * partial-credit score. The question's own score is then replaced by "target_score". The
 * constructor steps must stay in this order, since each reads values that an earlier step sets.
 */
package com.welmerel.smartclass.model;

import com.welmerel.smartclass.question.render.MultiChoiceRenderer;

import io.ea.question.model.MultipleChoiceQuestion;
import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import java.util.Set;

import org.json.JSONObject;

public final class DocMultiChoice extends QuestionBase<DocMultiChoiceDetail, MultipleChoiceQuestion> {
    private final DocMultiChoiceDetail detail;
    private final MultipleChoiceQuestion answer;

    public DocMultiChoice(JSONObject json, Question<?, ?, ?> parent, int index) {
        super(json, parent, index);
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // detail must be assigned before getDetail() is used on the next lines, because that
        // getter only returns this field.
        this.detail = new DocMultiChoiceDetail(json);
        String id = getMeta().getId();
        Set<Integer> answer = getDetail().getAnswer();
        // partial credit defaults to half of the full score
        Float defaultMinorScore = getScore() / 2.0F;
        // getScore() still returns the score set by the base constructor here, since
        // "target_score" is applied only at the end. A base score of 4 gives a default partial
        // score of 2.0.
        KClass minorScoreType = Reflection.getOrCreateKotlinClass(Float.class);
        // Float and float are the same Kotlin class, so the float branch runs: optDouble with the
        // default, narrowed to float and boxed, which passes the Float check below.
        // {"minorScore":1.5} gives 1.5, and a missing key gives the halved score.
        Object minorScoreValue;
        if (Intrinsics.areEqual(minorScoreType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            minorScoreValue = json.optBoolean("minorScore", ((Boolean) (Object) defaultMinorScore).booleanValue());
        } else if (Intrinsics.areEqual(minorScoreType, Reflection.getOrCreateKotlinClass(int.class))) {
            minorScoreValue = json.optInt("minorScore", ((Integer) (Object) defaultMinorScore).intValue());
        } else if (Intrinsics.areEqual(minorScoreType, Reflection.getOrCreateKotlinClass(long.class))) {
            minorScoreValue = json.optLong("minorScore", ((Long) (Object) defaultMinorScore).longValue());
        } else if (Intrinsics.areEqual(minorScoreType, Reflection.getOrCreateKotlinClass(double.class))) {
            minorScoreValue = json.optDouble("minorScore", ((Double) (Object) defaultMinorScore).doubleValue());
        } else if (Intrinsics.areEqual(minorScoreType, Reflection.getOrCreateKotlinClass(float.class))) {
            minorScoreValue = (float) json.optDouble("minorScore", defaultMinorScore.floatValue());
        } else if (Intrinsics.areEqual(minorScoreType, Reflection.getOrCreateKotlinClass(String.class))) {
            minorScoreValue = json.optString("minorScore", (String) (Object) defaultMinorScore);
        } else {
            minorScoreValue = json.opt("minorScore");
        }
        Float minorScoreNumber = (Float) (!(minorScoreValue instanceof Float) ? null : minorScoreValue);
        float minorScore = ((Number) (minorScoreNumber == null ? defaultMinorScore : minorScoreNumber)).floatValue();
        // The partial score is passed as a plain float and stays fixed. With a base score of 4, no
        // "minorScore" and a "target_score" of 10, it remains 2.0 while the question score becomes
        // 10.
        this.answer = new MultipleChoiceQuestion(id, answer, minorScore);
        Float defaultTargetScore = 0.0F;
        KClass targetScoreType = Reflection.getOrCreateKotlinClass(Float.class);
        Object targetScoreValue;
        if (Intrinsics.areEqual(targetScoreType, Reflection.getOrCreateKotlinClass(boolean.class))) {
            targetScoreValue = json.optBoolean("target_score", ((Boolean) (Object) defaultTargetScore).booleanValue());
        } else if (Intrinsics.areEqual(targetScoreType, Reflection.getOrCreateKotlinClass(int.class))) {
            targetScoreValue = json.optInt("target_score", ((Integer) (Object) defaultTargetScore).intValue());
        } else if (Intrinsics.areEqual(targetScoreType, Reflection.getOrCreateKotlinClass(long.class))) {
            targetScoreValue = json.optLong("target_score", ((Long) (Object) defaultTargetScore).longValue());
        } else if (Intrinsics.areEqual(targetScoreType, Reflection.getOrCreateKotlinClass(double.class))) {
            targetScoreValue = json.optDouble("target_score", ((Double) (Object) defaultTargetScore).doubleValue());
        } else if (Intrinsics.areEqual(targetScoreType, Reflection.getOrCreateKotlinClass(float.class))) {
            targetScoreValue = (float) json.optDouble("target_score", defaultTargetScore.floatValue());
        } else if (Intrinsics.areEqual(targetScoreType, Reflection.getOrCreateKotlinClass(String.class))) {
            targetScoreValue = json.optString("target_score", (String) (Object) defaultTargetScore);
        } else {
            targetScoreValue = json.opt("target_score");
        }
        Float targetScoreNumber = (Float) (!(targetScoreValue instanceof Float) ? null : targetScoreValue);
        // A record without "target_score" passes 0.0 to setScore, whatever score the base
        // constructor set.
        setScore(((Number) (targetScoreNumber == null ? defaultTargetScore : targetScoreNumber)).floatValue());
    }

    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        // The engine is only null-checked; each call returns a new renderer.
        return (Renderer) new MultiChoiceRenderer();
    }

    @Override
    public MultipleChoiceQuestion getAnswer() {
        return this.answer;
    }

    @Override
    public DocMultiChoiceDetail getDetail() {
        return this.detail;
    }
}
