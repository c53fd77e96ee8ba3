/*
 * Question model for kinds with no specific handling: besides the shared metadata it holds an
 * empty detail and an UnsupportedQuestion answer, both created fresh in the constructor without
 * reading the JSON.
 */
package io.ea.question.model;

import org.json.JSONObject;

public final class BasicQuestion
extends BaseQuestion<EmptyDetail, UnsupportedQuestion> {
    private final EmptyDetail detailSection;
    private final UnsupportedQuestion answerSection;
    public EmptyDetail getDetailSection() {
        return this.detailSection;
    }
    public UnsupportedQuestion getAnswerSection() {
        return this.answerSection;
    }
    @Override
    public UnsupportedQuestion getAnswer() {
        return this.getAnswerSection();
    }
    @Override
    public EmptyDetail getDetail() {
        return this.getDetailSection();
    }
    public BasicQuestion(JSONObject json) {
        super(json);
        this.detailSection = new EmptyDetail();
        this.answerSection = new UnsupportedQuestion();
    }
}
