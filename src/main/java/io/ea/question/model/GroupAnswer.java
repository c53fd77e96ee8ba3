/*
 * Combines the answers of a group's child questions into one answer. Every figure is worked out on
 * demand from the child list: scores, target scores and consumed time are sums, accuracy is the
 * mean, and the empty and reviewed flags are all-checks or any-checks over the children. The group
 * keeps no score, time or review state of its own, so the setters for those values throw. The JSON
 * output nests the serialized non-empty child answers under "answer".
 */
package io.ea.question.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import io.ea.question.extensions.ValueUtils;
import io.ea.question.extensions.JsonUtils2;
import io.ea.question.model.Question.QuestionAnswer;

public class GroupAnswer extends BaseAnswer<Unit, Unit> {
    /**
     * This is the caller's list itself, not a copy, so later changes to it show up in every
     * derived value.
     */
    private final List<QuestionAnswer<?, ?>> childAnswers;
    private Unit userAnswer;
    private final Unit correctAnswer;
    private final String questionId;

    public GroupAnswer(String questionId, List<? extends QuestionAnswer<?, ?>> childAnswers) {
        Intrinsics.checkParameterIsNotNull(questionId, "questionId");
        Intrinsics.checkParameterIsNotNull(childAnswers, "childAnswers");
        this.questionId = questionId;
        // The unchecked cast only widens the element type for storage; no elements are converted.
        this.childAnswers = (List<QuestionAnswer<?, ?>>) (List) childAnswers;
        // Unit placeholders, because a group has no answer value beyond its children.
        this.correctAnswer = Unit.INSTANCE;
        this.userAnswer = Unit.INSTANCE;
    }

    @Override
    public JSONObject getJson() {
        JSONObject json = super.getJson();
        Collection destination = new ArrayList();
        // Children whose user answer is empty are left out of the array, so a group with no
        // answered child writes an empty "answer" array.
        for (QuestionAnswer childAnswer : this.childAnswers) {
            if (!childAnswer.isUserAnswerEmpty()) {
                destination.add(childAnswer);
            }
        }
        Iterable iterable = (List) destination;
        JSONArray array = new JSONArray();
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            array.put(((JsonSerializable) it.next()).getJson());
        }
        // putPair attaches the filtered array under "answer" to the base object built by the
        // superclass.
        return JsonUtils2.putPair(json, TuplesKt.to("answer", array));
    }

    @Override
    public String getQuestionId() {
        return this.questionId;
    }

    public final List<QuestionAnswer<?, ?>> getChildAnswers() {
        return this.childAnswers;
    }

    @Override
    public float getScore() {
        // Sums the child scores; for example, children scoring 2, 3 and 0 give 5.
        float result = 0.0f;
        for (QuestionAnswer score : this.childAnswers) {
            result += score.getScore();
        }
        return result;
    }

    @Override
    public float getTargetScore() {
        float result = 0.0f;
        // Sums the child target scores, so the pair with getScore gives the group's earned and
        // possible totals.
        for (QuestionAnswer targetScore : this.childAnswers) {
            result += targetScore.getTargetScore();
        }
        return result;
    }

    @Override
    public float getUserAnswerAccuracy() {
        float result = 0.0f;
        for (QuestionAnswer userAnswerAccuracy : this.childAnswers) {
            result += userAnswerAccuracy.getUserAnswerAccuracy();
        }
        // Mean of the child accuracies: 1.0, 0.0 and 0.5 give 1.5 / 3 = 0.5. With no children this
        // is 0 / 0, which is NaN in float arithmetic.
        return result / ((float) this.childAnswers.size());
    }

    @Override
    public boolean isReviewed() {
        Iterable<QuestionAnswer<?, ?>> iterable = this.childAnswers;
        // The emptiness check only skips the loop. Either way an empty list returns true, so a
        // group with no children counts as reviewed.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (QuestionAnswer isReviewed : iterable) {
                if (!isReviewed.isReviewed()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean isUserAnswerEmpty() {
        Iterable<QuestionAnswer<?, ?>> iterable = this.childAnswers;
        // True only when every child answer is empty, and also true when there are no children.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (QuestionAnswer isUserAnswerEmpty : iterable) {
                if (!isUserAnswerEmpty.isUserAnswerEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void setReviewed(boolean z) {
        // Review state is derived from the children in isReviewed, so it cannot be set directly.
        ValueUtils.unsupported$default(null, 1, null);
        // unsupported() always throws
        throw null;
    }

    @Override
    public void setScore(float f) {
        // The score is the sum computed in getScore, so there is nothing to assign; the call
        // throws.
        ValueUtils.unsupported$default(null, 1, null);
        throw null;
    }

    @Override
    public void setTargetScore(float f) {
        // The target score likewise comes from summing the children, so setting it throws.
        ValueUtils.unsupported$default(null, 1, null);
        throw null;
    }

    @Override
    public int getConsumedTimeMs() {
        int result = 0;
        // Total of the children's consumed times; this total is never stored.
        for (QuestionAnswer consumedTimeMs : this.childAnswers) {
            result += consumedTimeMs.getConsumedTimeMs();
        }
        return result;
    }

    @Override
    public boolean getExistsEmptyUserAnswer() {
        Iterable<QuestionAnswer<?, ?>> iterable = this.childAnswers;
        // The opposite test to isUserAnswerEmpty: true as soon as any one child is empty, and
        // false when there are no children.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            for (QuestionAnswer isUserAnswerEmpty : iterable) {
                if (isUserAnswerEmpty.isUserAnswerEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setConsumedTimeMs(int i) {
        // Time is summed from the children in getConsumedTimeMs, so it cannot be set here.
        ValueUtils.unsupported$default(null, 1, null);
        throw null;
    }
}
