/*
 * Shared base for questions that live under a parent question. It parses the meta (id and kind)
 * from the JSON and keeps the parent and the position within it. It works out the subject and id
 * path by walking up through the parent. Subclasses supply the detail and answer models. Setting
 * the score also passes it to the answer as its target score, and JSON output and rendering go to
 * QuestionUtilsKt helpers.
 */
package io.ea.question.model;

import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import io.ea.question.model.Question.QuestionAnswer;
import io.ea.question.model.Question.QuestionDetail;

public abstract class QuestionBase<D extends QuestionDetail, A extends QuestionAnswer<?, ?>> implements Question<QuestionMeta, D, A> {
    private float score;
    private final int indexInParent;
    private final Question<?, ?, ?> parent;
    private final io.ea.question.model.QuestionMeta meta;

    public QuestionBase(JSONObject json, Question<?, ?, ?> parent, int indexInParent) {
        Intrinsics.checkParameterIsNotNull(json, "json");
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        this.parent = parent;
        this.indexInParent = indexInParent;
        // The meta is parsed from the same JSON object that subclasses later read for their detail
        // models.
        this.meta = new io.ea.question.model.QuestionMeta(json);
    }

    @Override
    public JSONObject getJson() {
        return Question.QuestionUtilsKt.toJson(this);
    }

    @Override
    public final io.ea.question.model.QuestionMeta getMeta() {
        return this.meta;
    }

    public final Question<?, ?, ?> getParent() {
        return this.parent;
    }

    public final int getIndexInParent() {
        return this.indexInParent;
    }

    @Override
    public final int getSubject() {
        // The subject is never stored here; each call climbs the parent chain, so the topmost
        // question decides it.
        return this.parent.getSubject();
    }

    @Override
    public boolean isSubjective() {
        return Question.QuestionUtilsKt.isExcluded(this);
    }

    @Override
    public String getIdPath() {
        // Example: a parent path "a/b" and id "q1" give "a/b/q1"; an empty id still adds the
        // slash.
        return this.parent.getIdPath() + "/" + getMeta().getId();
    }

    @Override
    public float getScore() {
        return this.score;
    }

    @Override
    public void setScore(float f) {
        this.score = f;
        // Keeps the answer's target score equal to the question's score, so answer scoring is
        // measured against it. The subclass answer model must already exist when this is called.
        getAnswer().setTargetScore(f);
    }

    @Override
    public Renderer<?> createRender(FragmentHost fragmentHost) {
        Intrinsics.checkParameterIsNotNull(fragmentHost, "engine");
        return Question.QuestionUtilsKt.createView(this, fragmentHost);
    }
}
