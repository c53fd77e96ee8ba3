/*
 * Question group whose detail is a StemOnlyContent parsed from the same JSON as the metadata and
 * whose children are TextQuestion items; the overridden createChild factory just forwards the
 * child JSON, parent and index to createItem.
 */
package io.ea.question.model;

import org.json.JSONObject;

public final class DetailedQuestion
extends QuestionGroup2<StemOnlyContent, TextQuestion> {
    private final StemOnlyContent detail;
    public TextQuestion createItem(JSONObject json, Question<?, ?, ?> parent, int index) {
        return new TextQuestion(json, parent, index);
    }
    @Override
    public TextQuestion createChild(JSONObject json, Question parent, int index) {
        return this.createItem(json, parent, index);
    }
    public StemOnlyContent getDetailSection() {
        return this.detail;
    }
    @Override
    public StemOnlyContent getDetail() {
        return this.getDetailSection();
    }
    public DetailedQuestion(JSONObject json) {
        super(json);
        this.detail = new StemOnlyContent(json);
    }
}
