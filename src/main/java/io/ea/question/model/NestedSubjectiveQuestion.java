/*
 * Models a free-text question that sits inside a parent question. The detail model is parsed from
 * the JSON. The answer model is built from the meta id and the value of the detail's getAnswer2().
 * isSubjective is fixed to true instead of using the base class's computed value.
 */
package io.ea.question.model;

import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

import kotlin.Metadata;

import org.json.JSONObject;

public final class NestedSubjectiveQuestion extends QuestionBase<TextAnswerQuestion, SequenceQuestion> {
    private final SequenceQuestion answerModel;
    private final TextAnswerQuestion detailModel;

    public NestedSubjectiveQuestion(JSONObject json, Question<?, ?, ?> parent, int indexInParent) {
        super(json, parent, indexInParent);
        this.detailModel = new TextAnswerQuestion(json);
        // This reads detailModel through its getter, so detailModel must be assigned on the line
        // above first.
        this.answerModel = new SequenceQuestion(getMeta().getId(), getDetailModel().getAnswer2());
    }

    public TextAnswerQuestion getDetailModel() {
        return this.detailModel;
    }

    public SequenceQuestion getAnswerModel() {
        return this.answerModel;
    }

    @Override
    public boolean isSubjective() {
        return true;
    }

    @Override
    public SequenceQuestion getAnswer() {
        return getAnswerModel();
    }

    @Override
    public TextAnswerQuestion getDetail() {
        return getDetailModel();
    }
}
