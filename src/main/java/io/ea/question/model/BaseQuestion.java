/*
 * Abstract base for question models that builds the shared metadata from JSON into a QuestionInfo,
 * keeps the subject and a mutable score, and hands id, JSON output, subjectivity and view creation
 * to helper functions in Question.QuestionUtilsKt. Subclasses supply the detail and answer parts.
 */
package io.ea.question.model;

import io.engine.fragment.FragmentHost;
import io.engine.render.Renderer;
import org.json.JSONObject;

public abstract class BaseQuestion<D extends Question.QuestionDetail, A extends Question.QuestionAnswer<?, ?>>
implements Question<QuestionInfo, D, A> {
    private final QuestionInfo info;
    private final int subject;
    private float score;
    public final QuestionInfo getInfo() {
        return this.info;
    }
    @Override
    public final int getSubject() {
        return this.subject;
    }
    @Override
    public final float getScore() {
        return this.score;
    }
    @Override
    public final void setScore(float value) {
        this.score = value;
        Question.QuestionAnswer questionAnswer = (Question.QuestionAnswer)this.getAnswer();
        questionAnswer.setTargetScore(this.score);
    }
    @Override
    public boolean isSubjective() {
        return Question.QuestionUtilsKt.isExcluded((Question)this);
    }
    @Override
    public QuestionInfo getMeta() {
        return this.getInfo();
    }
    @Override
    public String getIdPath() {
        return Question.QuestionUtilsKt.getQuestionId((Question)this);
    }
    @Override
    public JSONObject getJson() {
        return Question.QuestionUtilsKt.toJson(this);
    }
    @Override
    public Renderer<?> createRender(FragmentHost engine) {
        return Question.QuestionUtilsKt.createView(this, engine);
    }
    public BaseQuestion(JSONObject json) {
        this.info = new QuestionInfo(json);
        this.subject = this.info.getSubject2();
    }
}
