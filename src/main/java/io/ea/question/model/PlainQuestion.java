/*
 * Represents a question node that carries only its shared meta. The JSON is used by the base
 * constructor alone; the detail is an EmptyDetail and the answer is an UnsupportedQuestion, both
 * fixed at construction.
 */
package io.ea.question.model;

import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

import kotlin.Metadata;

import org.json.JSONObject;

public final class PlainQuestion extends QuestionBase {
    private final UnsupportedQuestion answerModel;
    private final EmptyDetail detailModel;

    public PlainQuestion(JSONObject json, Question<?, ?, ?> parent, int indexInParent) {
        super(json, parent, indexInParent);
        this.detailModel = new EmptyDetail();
        this.answerModel = new UnsupportedQuestion();
    }

    public EmptyDetail getDetailModel() {
        return this.detailModel;
    }

    public UnsupportedQuestion getAnswerModel() {
        return this.answerModel;
    }

    @Override
    public QuestionAnswer getAnswer() {
        return getAnswerModel();
    }

    @Override
    public QuestionDetail getDetail() {
        return getDetailModel();
    }
}
