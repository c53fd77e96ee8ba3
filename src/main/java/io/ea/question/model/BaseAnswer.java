/*
 * Shared answer state for concrete answers: score, target score and time spent in milliseconds.
 * Subclasses supply the question id and the empty-answer test.
 */
package io.ea.question.model;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.extensions.ValueUtils;

import org.json.JSONObject;

public abstract class BaseAnswer<C, U> implements Question.QuestionAnswer<C, U> {
    private float score;
    private int consumedTimeMs;
    private float targetScore;

    public abstract String getQuestionId();

    @Override
    public int getConsumedTimeMs() {
        return this.consumedTimeMs;
    }

    @Override
    public float getScore() {
        return this.score;
    }

    @Override
    public float getTargetScore() {
        return this.targetScore;
    }

    /**
     * Returns the same value as isUserAnswerEmpty.
     */
    @Override
    public boolean getExistsEmptyUserAnswer() {
        return this.isUserAnswerEmpty();
    }

    /**
     * Never returns normally: either the unsupported call throws, or the throw null after it
     * raises NullPointerException.
     */
    @Override
    public void setReviewed(boolean value) {
        ValueUtils.unsupported$default((String) null, 1, (Object) null);
        throw null;
    }

    @Override
    public void setScore(float value) {
        this.score = value;
    }

    @Override
    public void setTargetScore(float value) {
        this.targetScore = value;
    }

    @Override
    public void setConsumedTimeMs(int value) {
        this.consumedTimeMs = value;
    }

    /**
     * seconds uses integer division, so 2500 ms is written as 2 and anything under 1000 ms as 0.
     */
    @Override
    public JSONObject getJson() {
        return JsonUtils2.jsonObjectOf(
                new Pair[] {
                        TuplesKt.to("id", this.getQuestionId()), TuplesKt.to("seconds", Integer.valueOf(this.getConsumedTimeMs() / 1000))
                }
        );
    }

    /**
     * Always true, and setReviewed cannot change it.
     */
    @Override
    public boolean isReviewed() {
        return true;
    }
}
