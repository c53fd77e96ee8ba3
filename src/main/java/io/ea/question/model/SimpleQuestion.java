/*
 * A question built from JSON whose detail is parsed from the same object and whose MultiAnswer is
 * seeded with the meta id and the detail's answers.
 */
package io.ea.question.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class SimpleQuestion extends QuestionBase<io.ea.question.model.QuestionDetail, MultiAnswer> {

    private final io.ea.question.model.QuestionDetail detail;
    private final MultiAnswer answer;

    public SimpleQuestion(final JSONObject json, Question parent, int indexInParent) throws JSONException {
        super(json, parent, indexInParent);
        this.detail = new io.ea.question.model.QuestionDetail(json);
        // Relies on the super constructor having set the meta and on detail being assigned on the
        // line above; in the other order, getDetailItem would return null here.
        this.answer = new MultiAnswer(this.getMeta().getId(), getDetailItem().getAnswers());
    }

    public io.ea.question.model.QuestionDetail getDetailItem() {
        return detail;
    }

    public MultiAnswer getAnswerObject() {
        return answer;
    }

    @Override
    public MultiAnswer getAnswer() {
        return getAnswerObject();
    }

    @Override
    public io.ea.question.model.QuestionDetail getDetail() {
        return getDetailItem();
    }

}
