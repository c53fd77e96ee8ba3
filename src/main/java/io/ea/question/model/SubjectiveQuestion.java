/*
 * Models a top-level free-text question built from JSON alone, with no parent or index. Its detail
 * model is parsed from the JSON. Its answer model is built from the id in getInfo() and the
 * detail's getAnswer2() value, and isSubjective always reports true.
 */
package io.ea.question.model;

import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

import kotlin.Metadata;

import org.json.JSONObject;

public final class SubjectiveQuestion extends BaseQuestion<TextAnswerQuestion, SequenceQuestion> {
    private final TextAnswerQuestion detailModel;
    private final SequenceQuestion answerModel;

    @Override
    public boolean isSubjective() {
        return true;
    }

    public SubjectiveQuestion(JSONObject json) {
        super(json);
        this.detailModel = new TextAnswerQuestion(json);
        // This depends on detailModel, so the order of these two assignments matters.
        this.answerModel = new SequenceQuestion(getInfo().getId(), getDetailModel().getAnswer2());
    }

    public TextAnswerQuestion getDetailModel() {
        return this.detailModel;
    }

    public SequenceQuestion getAnswerModel() {
        return this.answerModel;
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
