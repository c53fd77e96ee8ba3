/*
 * Holds a single-choice answer as one option index, with -1 meaning unanswered, and grades it
 * all-or-nothing against the correct index. JSON output adds the chosen index as a string.
 */
package io.ea.question.model;

import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import io.ea.question.extensions.JsonUtils;

public class SingleChoiceQuestion extends BaseAnswer<Integer, Integer> {

    public static final Companion Companion = new Companion(null);

    private final String questionId;
    private final int correctAnswer;
    private int userAnswer;
    private float score;

    public SingleChoiceQuestion(String questionId, int correctAnswer) {
        this.questionId = questionId;
        this.correctAnswer = correctAnswer;
        // -1 marks that no choice has been made, and isUserAnswerEmpty treats any negative value
        // as empty.
        this.userAnswer = -1;
    }

    public Integer getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(int userAnswer) {
        this.userAnswer = userAnswer;
    }

    public Integer getCorrectAnswer() {
        return this.correctAnswer;
    }

    @Override
    public JSONObject getJson() {
        // The index is written as a string, so an unanswered question gives "-1".
        return JsonUtils.putPair(super.getJson(), TuplesKt.to("answer", String.valueOf(this.getUserAnswer())));
    }

    @Override
    public String getQuestionId() {
        return this.questionId;
    }

    @Override
    public float getScore() {
        // Accuracy is 1 or 0, so this is either the full target score or 0; for example, a target
        // of 2 with a correct choice gives 2.
        return this.getTargetScore() * this.getUserAnswerAccuracy();
    }

    @Override
    public void setScore(float score) {
        this.score = score;
    }

    @Override
    public float getUserAnswerAccuracy() {
        // Both sides are unboxed, so the comparison is by value; an unanswered -1 matches only if
        // the correct index is also -1.
        return this.getUserAnswer().intValue() == this.getCorrectAnswer().intValue() ? 1.0F : 0.0F;
    }

    @Override
    public boolean isUserAnswerEmpty() {
        return this.getUserAnswer() < 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
