/*
 * Builds a multiple-choice question from JSON: the detail is parsed from the whole object, and the
 * answer pairs the question id with the detail's answer ids.
 */
package io.ea.question.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import org.json.JSONObject;

public final class ExerciseQuestion extends BaseQuestion<MultipleChoiceQuestion2, MultipleChoiceQuestion> {
    private final MultipleChoiceQuestion2 detailData;
    private final MultipleChoiceQuestion answerData;

    public MultipleChoiceQuestion2 getDetailData() {
        return this.detailData;
    }

    public MultipleChoiceQuestion getAnswerData() {
        return this.answerData;
    }

    @Override
    public MultipleChoiceQuestion getAnswer() {
        return this.getAnswerData();
    }

    @Override
    public MultipleChoiceQuestion2 getDetail() {
        return this.getDetailData();
    }

    public ExerciseQuestion(JSONObject json) {
        super(json);
        Intrinsics.checkParameterIsNotNull(json, "json");
        this.detailData = new MultipleChoiceQuestion2(json);
        // Runs after detailData is assigned, because it reads getAnswerIds from it.
        this.answerData = new MultipleChoiceQuestion(this.getInfo().getId(), this.getDetailData().getAnswerIds());
    }
}
