/*
 * Builds a multiple-choice question from its JSON. The detail model is parsed from the whole
 * object. The answer model is seeded with the question id from the shared meta and the answer ids
 * read from that detail. Both models are created once in the constructor, and the getters return
 * them unchanged.
 */
package io.ea.question.model;

import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

import kotlin.Metadata;

import org.json.JSONObject;

public class ChoiceQuestion extends QuestionBase<MultipleChoiceQuestion2, MultipleChoiceQuestion> {
    private final MultipleChoiceQuestion answerModel;
    private final MultipleChoiceQuestion2 detailModel;

    public ChoiceQuestion(JSONObject json, Question parent, int indexInParent) {
        super(json, parent, indexInParent);
        this.detailModel = new MultipleChoiceQuestion2(json);
        // This must follow the detail assignment above, because the answer ids come from
        // detailModel.
        this.answerModel = new MultipleChoiceQuestion(getMeta().getId(), this.detailModel.getAnswerIds());
    }

    public final MultipleChoiceQuestion2 getDetailModel() {
        return this.detailModel;
    }

    public final MultipleChoiceQuestion getAnswerModel() {
        return this.answerModel;
    }

    @Override
    public MultipleChoiceQuestion getAnswer() {
        return this.answerModel;
    }

    @Override
    public MultipleChoiceQuestion2 getDetail() {
        return this.detailModel;
    }
}
