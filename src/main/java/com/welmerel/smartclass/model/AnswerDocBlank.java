/*
 * Answer to one fill-in-the-blank question. It holds the question id, the accepted answers as a
 * set, and the user's text, which starts empty. Accuracy and score come from an exact lookup of
 * that text in the set, and getJson adds the text under the key answer to the base JSON.
 */
package com.welmerel.smartclass.model;

import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.BaseAnswer;

import java.util.Set;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class AnswerDocBlank extends BaseAnswer<Set<? extends String>, String> {

    public AnswerDocBlank(String questionId, Set<String> correctAnswer) {
        super();
        Intrinsics.checkParameterIsNotNull(questionId, "questionId");
        Intrinsics.checkParameterIsNotNull(correctAnswer, "correctAnswer");
        this.questionId = questionId;
        this.correctAnswer = correctAnswer;
        this.userAnswer = "";
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    private final String questionId;

    public Set<String> getCorrectAnswer() {
        return correctAnswer;
    }

    private final Set<String> correctAnswer;

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        userAnswer = value;
    }

    private String userAnswer;
    private float score;

    /**
     * 获取用户答案是否在标准答案中
     */
    @Override
    public float getUserAnswerAccuracy() {
        // Whole-string, case-sensitive match with no partial credit. With accepted {"x", "y"}, the
        // answer "x" gives 1, while "X" or "" gives 0.
        return getCorrectAnswer().contains((String) getUserAnswer()) ? 1 : 0;
    }

    /**
     * 判断用户填空题的答案是否为空
     */
    @Override
    public boolean isUserAnswerEmpty() {
        // Empty means zero length. A string of spaces counts as filled in.
        return getUserAnswer().length() == 0;
    }

    @Override
    public boolean getExistsEmptyUserAnswer() {
        return getUserAnswer().length() == 0;
    }

    @Override
    public float getScore() {
        // Target score times accuracy. For example, target 5 with a matching answer gives 5 and
        // any other answer gives 0.
        return getTargetScore() * getUserAnswerAccuracy();
    }

    @Override
    public void setScore(float score) {
        this.score = score;
    }

    /**
     * 获取答案Json
     */
    @Override
    public JSONObject getJson() {
        return JsonUtils2.putPair(super.getJson(), TuplesKt.to("answer", getUserAnswer()));
    }
}
