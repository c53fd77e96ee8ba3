/*
 * Holds a sequence answer as a list of UserAnswerImage items, along with teacher feedback, a
 * reviewed flag and a correct-answer string exposed through getCorrectAnswer. Grading looks only
 * at the first item: the None and Invalid sentinels fix the accuracy directly, and otherwise
 * accuracy is the awarded score over the target score. JSON output adds the images as an "answer"
 * array in list order.
 */
package io.ea.question.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import io.ea.question.extensions.JsonUtils;

public class SequenceQuestion extends BaseAnswer<String, List<UserAnswerImage>> {

    private final String questionId;
    private final String correctAnswer;
    private List<UserAnswerImage> answers = new ArrayList<>();
    private TeacherComment feedback;
    private boolean reviewed;

    public SequenceQuestion(String questionId, String correctAnswer) {
        this.questionId = questionId;
        this.correctAnswer = correctAnswer;
    }

    public final TeacherComment getFeedback() {
        return this.feedback;
    }

    public final void setFeedback(TeacherComment feedback) {
        this.feedback = feedback;
    }

    public final void setAnswers(List<UserAnswerImage> answers) {
        this.answers = answers;
    }

    public final List<UserAnswerImage> getAnswers() {
        return this.answers;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = super.getJson();
        Iterable<UserAnswerImage> items = this.answers;
        JSONArray array = new JSONArray();
        // Each image contributes its own JSON object, keeping list order; an empty list gives an
        // empty array.
        for (JsonSerializable item : items) {
            array.put(item.getJson());
        }
        return JsonUtils.putPair(json, TuplesKt.to("answer", array));
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    public String getCorrectAnswer() {
        return this.correctAnswer;
    }

    @Override
    public float getUserAnswerAccuracy() {
        // An empty list gives 0.0. A first item equal to None counts as fully correct, Invalid
        // gives 0.0, and any other first item gives getScore() / getTargetScore(); for example, 4
        // of 8 gives 0.5. Later items are not inspected.
        if (!this.answers.isEmpty()) {
            UserAnswerImage answer = this.answers.get(0);
            if (Intrinsics.areEqual(answer, UserAnswerImage.Companion.getNone())) {
                return 1.0F;
            } else if (!Intrinsics.areEqual(answer, UserAnswerImage.Companion.getInvalid())) {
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
    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    @Override
    public boolean isUserAnswerEmpty() {
        // True only for an empty list, so a list holding just the None or Invalid sentinel counts
        // as answered.
        return this.answers.isEmpty();
    }

}
