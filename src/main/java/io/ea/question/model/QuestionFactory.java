/*
 * Question group whose own detail is stem-only content parsed from the group's JSON, and whose
 * children are SimpleQuestion items.
 */
package io.ea.question.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionFactory extends QuestionGroup2<StemOnlyContent, SimpleQuestion> {
    private final StemOnlyContent meta;

    public QuestionFactory(JSONObject json) {
        super(json);
        Intrinsics.checkParameterIsNotNull(json, "json");
        this.meta = new StemOnlyContent(json);
    }

    public StemOnlyContent getMeta2() {
        return this.meta;
    }

    @Override
    public SimpleQuestion createChild(JSONObject json, Question parent, int idx) throws JSONException {
        // Delegates to createDetail, which passes the parent and the child's index idx on to each
        // new SimpleQuestion.
        return this.createDetail(json, parent, idx);
    }

    public SimpleQuestion createDetail(JSONObject json, Question<?, ?, ?> parent, int idx) throws JSONException {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        return new SimpleQuestion(json, parent, idx);
    }

    @Override
    public StemOnlyContent getDetail() {
        return this.getMeta2();
    }
}
