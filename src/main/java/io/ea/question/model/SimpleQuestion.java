package io.ea.question.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single question whose answer is built from the correct answer in its own detail.
 */
public final class SimpleQuestion extends QuestionBase {

    private final SimpleQuestionDetail detail;
    private final MultiAnswer answer;

    public SimpleQuestion(final JSONObject json, Question parent, int indexInParent) throws JSONException {
        super(json, parent, indexInParent);
        // The detail must exist before the answer is built, since the answer reads its correct
        // answer.
        this.detail = new SimpleQuestionDetail(json);
        this.answer = new MultiAnswer(this.getMeta().getId(), getDetailItem().getCorrectAnswer());
    }

    public SimpleQuestionDetail getDetailItem() {
        return detail;
    }

    public MultiAnswer getAnswerObject() {
        return answer;
    }

    @Override
    public Question.QuestionAnswer getAnswer() {
        return (Question.QuestionAnswer) getAnswerObject();
    }

    @Override
    public Question.QuestionDetail getDetail() {
        return (Question.QuestionDetail) getDetailItem();
    }

}
