/*
 * Question whose detail is a SingleChoiceQuestion2 parsed from the JSON and whose answer is a
 * SingleChoiceQuestion built from the question id and the detail's answer index.
 */
package io.ea.question.model;

import org.json.JSONObject;

public final class LinkedQuestion
extends BaseQuestion<SingleChoiceQuestion2, SingleChoiceQuestion> {
    private final SingleChoiceQuestion2 detailSection;
    private final SingleChoiceQuestion answerSection;
    public SingleChoiceQuestion2 getDetailSection() {
        return this.detailSection;
    }
    public SingleChoiceQuestion getAnswerSection() {
        return this.answerSection;
    }
    @Override
    public SingleChoiceQuestion getAnswer() {
        return this.getAnswerSection();
    }
    @Override
    public SingleChoiceQuestion2 getDetail() {
        return this.getDetailSection();
    }
    public LinkedQuestion(JSONObject json) {
        super(json);
        this.detailSection = new SingleChoiceQuestion2(json);
        // Must come after the detail is assigned, since the answer index is read from it; the id
        // comes from the metadata already parsed in super.
        this.answerSection = new SingleChoiceQuestion(this.getInfo().getId(), this.getDetailSection().getAnswerIndex());
    }
}
