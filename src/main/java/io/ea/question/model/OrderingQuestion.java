/*
 * Holds an ordering answer as a list of UserAnswerMedia items, together with teacher feedback and
 * a reviewed flag. Accuracy is read from the first list item, not from the correct-answer string:
 * the sentinel values decide it directly, and otherwise it is the ratio of awarded to target
 * score. JSON output adds the items as an "answer" array.
 */
package io.ea.question.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import io.ea.question.extensions.JsonUtils;

public class OrderingQuestion extends BaseAnswer<String, List<UserAnswerMedia>> {

    private final String questionId;
    private final String correctAnswer;
    private List<UserAnswerMedia> answers = new ArrayList<>();
    private TeacherComment feedback;
    private boolean reviewed;

    public OrderingQuestion(String questionId, String correctAnswer) {
        this.questionId = questionId;
        this.correctAnswer = correctAnswer;
    }

    public final TeacherComment getFeedback() {
        return this.feedback;
    }

    public final void setFeedback(TeacherComment feedback) {
        this.feedback = feedback;
    }

    public void setAnswers(List<UserAnswerMedia> answers) {
        this.answers = answers;
    }

    public List<UserAnswerMedia> getAnswers() {
        return this.answers;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = super.getJson();
        Iterable<UserAnswerMedia> items = this.getAnswers();
        JSONArray array = new JSONArray();
        // Each item contributes its own JSON object, and list order is kept.
        for (JsonSerializable item : items) {
            array.put(item.getJson());
        }
        return JsonUtils.putPair(json, TuplesKt.to("answer", array));
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public float getUserAnswerAccuracy() {
        // An empty list gives 0.0. Only the first item is inspected: the None sentinel counts as
        // fully correct (1.0), the Invalid sentinel falls through to 0.0, and any other item gives
        // getScore() / getTargetScore(); for example, 3 of 5 gives 0.6.
        if (!this.getAnswers().isEmpty()) {
            UserAnswerMedia it = (this.getAnswers().get(0));
            if (Intrinsics.areEqual((Object) it, UserAnswerMedia.Companion.getNone())) {
                return 1.0F;
            }

            if (!Intrinsics.areEqual((Object) it, UserAnswerMedia.Companion.getInvalid())) {
                return this.getScore() / this.getTargetScore();
            }
        }

        return 0.0F;
    }

    @Override
    public boolean isReviewed() {
        return reviewed;
    }

    @Override
    public boolean isUserAnswerEmpty() {
        return this.getAnswers().isEmpty();
    }

    @Override
    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }
}
