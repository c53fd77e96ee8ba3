/*
 * A fixed answer object with an empty id, Unit values, an accuracy of 0.0 and an answer that
 * always reports empty; asking it for JSON is refused through ValueUtils.
 */
package io.ea.question.model;

import org.json.JSONObject;

import kotlin.Unit;
import io.ea.question.extensions.ValueUtils;

public final class UnsupportedQuestion extends BaseAnswer<Unit, Unit> {

    private final String questionId;
    /**
     * Never assigned, so it stays at 0.0.
     */
    private float accuracy;
    private final Unit correctAnswerValue;
    private Unit userAnswerValue;
    private final boolean alwaysEmpty;

    public UnsupportedQuestion() {
        this.questionId = "";
        this.correctAnswerValue = Unit.INSTANCE;
        this.userAnswerValue = Unit.INSTANCE;
        this.alwaysEmpty = true;
    }

    @Override
    public String getQuestionId() {
        return this.questionId;
    }

    @Override
    public float getUserAnswerAccuracy() {
        return this.accuracy;
    }

    @Override
    public boolean isUserAnswerEmpty() {
        return this.alwaysEmpty;
    }

    @Override
    public JSONObject getJson() {
        // unsupported never returns normally, so the cast is never applied to a value.
        return (JSONObject) (Object) this.unsupported();
    }

    public Void unsupported() {
        // Delegates to ValueUtils.unsupported$default; if that call returns, throw null ends the
        // method with a NullPointerException, which also satisfies the Void return type.
        ValueUtils.unsupported$default(null, 1, null);
        throw null;
    }
}
