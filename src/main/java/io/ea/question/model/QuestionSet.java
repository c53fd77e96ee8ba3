/*
 * A group whose detail is the stem content of its own JSON and whose children are each made by
 * AnswerJsonKt.createChildAnswer.
 */
package io.ea.question.model;

import org.json.JSONObject;

public final class QuestionSet extends QuestionGroup2<StemOnlyContent, QuestionBase<?, ?>> {

    private final StemOnlyContent detail;
    private boolean flag;

    public QuestionSet(final JSONObject json) {
        super(json);
        this.detail = new StemOnlyContent(json);
    }

    @Override
    public QuestionBase createChild(JSONObject json, Question parent, int childIndex) {
        return AnswerJsonKt.createChildAnswer(json, parent, childIndex);
    }

    @Override
    public boolean isReady() {
        // flag starts false and nothing in this class sets it, so isReady returns false.
        return this.flag;
    }

    public StemOnlyContent getGroupDetail() {
        return detail;
    }

    @Override
    public StemOnlyContent getDetail() {
        return getGroupDetail();
    }

}
