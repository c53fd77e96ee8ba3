/*
 * Builds a single-choice question from its JSON. The detail model is parsed from the object, and
 * the answer model is created from the meta id and the answer index read from that detail. Both
 * models are created once, and the getters return them unchanged.
 */
package io.ea.question.model;

import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

import kotlin.Metadata;

import org.json.JSONObject;

public class TextQuestion extends QuestionBase<SingleChoiceQuestion2, SingleChoiceQuestion> {
    private final SingleChoiceQuestion answerModel;
    private final SingleChoiceQuestion2 detailModel;

    public TextQuestion(JSONObject json, Question parent, int indexInParent) {
        super(json, parent, indexInParent);
        this.detailModel = new SingleChoiceQuestion2(json);
        // This reads detailModel directly, so detailModel must be assigned on the line above
        // first.
        this.answerModel = new SingleChoiceQuestion(getMeta().getId(), this.detailModel.getAnswerIndex());
    }

    public final SingleChoiceQuestion2 getDetailModel() {
        return this.detailModel;
    }

    public final SingleChoiceQuestion getAnswerModel() {
        return this.answerModel;
    }

    @Override
    public SingleChoiceQuestion getAnswer() {
        return this.answerModel;
    }

    @Override
    public SingleChoiceQuestion2 getDetail() {
        return this.detailModel;
    }
}
