/*
 * Single-choice document question built from JSON. The constructor parses a DocSingleChoiceDetail,
 * creates the SingleChoiceQuestion answer from the question id and the detail's answer, and then
 * sets the score from "target_score". createRender supplies the view for this question. The detail
 * and the answer are fixed at construction; the score goes through the inherited setScore.
 */
package com.welmerel.smartclass.model;

import com.welmerel.smartclass.question.render.SingleChoiceRenderer;

import io.ea.question.model.Question;
import io.ea.question.model.QuestionBase;
import io.ea.question.model.SingleChoiceQuestion;
import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import org.json.JSONObject;

public final class DocSingleChoice extends QuestionBase<DocSingleChoiceDetail, SingleChoiceQuestion>
{
    private final DocSingleChoiceDetail detail;
    private final SingleChoiceQuestion answer;

    /**
     * Creates a new SingleChoiceRenderer on every call; engine must not be null.
     */
    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        Intrinsics.checkParameterIsNotNull(engine, "engine");
        return (Renderer)(new SingleChoiceRenderer());
    }

    @Override
    public SingleChoiceQuestion getAnswer() {
        return this.answer;
    }

    @Override
    public DocSingleChoiceDetail getDetail() {
        return this.detail;
    }

    public DocSingleChoice(JSONObject json, Question<?, ?, ?> parent, int index) {
        super(json, parent, index);
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // detail must be assigned before the next line, which reads it through getDetail().
        // getMeta() already works at this point because the super constructor has run.
        this.detail = new DocSingleChoiceDetail(json);
        this.answer = new SingleChoiceQuestion(this.getMeta().getId(), ((DocSingleChoiceDetail)this.getDetail()).getAnswer());
        // target_score is read as a Float with default 0.0. The Float branch narrows optDouble to
        // float, so 7.5 in the JSON yields 7.5F.
        Object scoreDefault = (Float)0.0F;
        Class scoreType = Float.class;
        Object score;
        if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(scoreType), (Object)Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
            score = json.optBoolean("target_score", ((Boolean)scoreDefault).booleanValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(scoreType), (Object)Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
            score = json.optInt("target_score", ((Number)scoreDefault).intValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(scoreType), (Object)Reflection.getOrCreateKotlinClass(Long.TYPE))) {
            score = json.optLong("target_score", ((Number)scoreDefault).longValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(scoreType), (Object)Reflection.getOrCreateKotlinClass(Double.TYPE))) {
            score = json.optDouble("target_score", (double)((Number)scoreDefault).doubleValue());
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(scoreType), (Object)Reflection.getOrCreateKotlinClass(Float.TYPE))) {
            score = Float.valueOf((float)json.optDouble("target_score", (double)((Number)scoreDefault).floatValue()));
        } else if (Intrinsics.areEqual((Object)Reflection.getOrCreateKotlinClass(scoreType), (Object)Reflection.getOrCreateKotlinClass(String.class))) {
            score = json.optString("target_score", (String)scoreDefault);
        } else {
            score = json.opt("target_score");
        }

        // A missing target_score leaves the score at the 0.0 default.
        Float scoreValue = score instanceof Float ? (Float)score : null;
        Float targetScore = scoreValue;
        if (scoreValue == null) {
            targetScore = (Float)scoreDefault;
        }

        this.setScore(targetScore.floatValue());
    }
}
