/*
 * Holds a free-form answer string and checks it against a set of accepted strings. The user's
 * input starts empty and is replaced through setUserAnswer. Accuracy is 1 when the set contains
 * the input and 0 otherwise, and the score is that accuracy times the target score, so there is no
 * partial credit. getJson adds the raw input under "answer".
 */
package io.ea.question.model;

import java.util.Set;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import io.ea.question.extensions.JsonUtils2;

public class MultiAnswer extends BaseAnswer<Set<? extends String>, String> {
    private final Set<String> correctAnswers;
    private String userAnswer;
    private float score;
    private final String questionId;

    public MultiAnswer(String questionId, Set<String> correctAnswer) {
        Intrinsics.checkParameterIsNotNull(questionId, "questionId");
        Intrinsics.checkParameterIsNotNull(correctAnswer, "correctAnswer");
        this.questionId = questionId;
        this.correctAnswers = correctAnswer;
        // An empty string marks an unanswered question, which is what isUserAnswerEmpty tests.
        this.userAnswer = "";
    }

    public String getUserAnswer() {
        return this.userAnswer;
    }

    public void setUserAnswer(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");
        this.userAnswer = str;
    }

    public Set<String> getCorrectAnswers() {
        return this.correctAnswers;
    }

    @Override
    public JSONObject getJson() {
        return JsonUtils2.putPair(super.getJson(), TuplesKt.to("answer",
                getUserAnswer()));
    }

    @Override
    public String getQuestionId() {
        return this.questionId;
    }

    @Override
    public float getScore() {
        // Example: a target of 4 with the input in the accepted set gives 4 * 1 = 4; otherwise it
        // gives 4 * 0 = 0.
        return getTargetScore() * getUserAnswerAccuracy();
    }

    @Override
    public float getUserAnswerAccuracy() {
        // A whole-string membership test in the set; no trimming or partial matching is done here.
        return getCorrectAnswers().contains(getUserAnswer()) ? 1.0f : 0.0f;
    }

    @Override
    public boolean isUserAnswerEmpty() {
        return ((CharSequence) getUserAnswer()).length() == 0;
    }

    @Override
    public void setScore(float f) {
        this.score = f;
    }
}
