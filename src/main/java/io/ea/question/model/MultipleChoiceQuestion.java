/*
 * Holds a multiple-choice answer as a set of option indices and grades it against a fixed correct
 * set, giving full, partial or no credit. Partial credit pays minorScore instead of a fraction of
 * the target score. JSON output adds the joined answer and minorScore to the base fields.
 */
package io.ea.question.model;

import java.util.Collection;
import java.util.Set;

import org.json.JSONObject;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import io.ea.question.extensions.JsonUtils;
import io.ea.question.extensions.ValueUtils;

public class MultipleChoiceQuestion extends BaseAnswer<Set<? extends Integer>, Set<? extends Integer>> {

    private final String questionId;
    private final Set<Integer> correctAnswerSet;
    /**
     * Starts empty, so an unanswered question reports empty and grades as 0 unless the correct set
     * is itself empty.
     */
    private Set<Integer> answers = SetsKt.emptySet();
    private float minorScore;
    private float score;

    public MultipleChoiceQuestion(String questionId, Set<Integer> correctAnswer) {
        this.questionId = questionId;
        this.correctAnswerSet = correctAnswer;
    }

    public MultipleChoiceQuestion(String questionId, Set<Integer> correctAnswer, float minorScore) {
        this(questionId, correctAnswer);
        this.minorScore = minorScore;
    }

    public Set<Integer> getAnswers() {
        return this.answers;
    }

    public void setAnswers(Set<Integer> answers) {
        this.answers = answers;
    }

    public final float getMinorScore() {
        return this.minorScore;
    }

    public Set<Integer> getCorrectAnswer() {
        return this.correctAnswerSet;
    }

    @Override
    public JSONObject getJson() {
        // Joins the answers with commas and no prefix, postfix or limit, so {1, 3} gives "1,3" in
        // the set's iteration order; an empty set gives "".
        return JsonUtils.putPair(JsonUtils.putPair(super.getJson(), TuplesKt.to("answer", CollectionsKt.joinToString(this.getAnswers(), (CharSequence) ",", (CharSequence) "", (CharSequence) "", -1, (CharSequence) "...", (Function1) null))), TuplesKt.to("minorScore", this.minorScore));
    }

    @Override
    public String getQuestionId() {
        return questionId;
    }

    @Override
    public float getScore() {
        // An accuracy of 1 or 0 scales the target score; 0.5, the only other value
        // getUserAnswerAccuracy returns, pays minorScore instead. For a target of 4 and minorScore
        // 1, an exact match scores 4, a partial one 1 and a wrong one 0.
        return this.getUserAnswerAccuracy() != 1.0F && this.getUserAnswerAccuracy() != 0.0F ? this.minorScore : this.getTargetScore() * this.getUserAnswerAccuracy();
    }

    @Override
    public float getUserAnswerAccuracy() {
        // An exact set match is 1.0; a non-empty answer that ValueUtils.containsAll accepts
        // against the correct set is 0.5; every other case is 0.0. For example, correct {1, 2} and
        // answer {1} give 0.5 when containsAll accepts that pair.
        return Intrinsics.areEqual(this.getAnswers(), this.getCorrectAnswer()) ? 1.0F : (!((Collection) this.getAnswers()).isEmpty() && ValueUtils.containsAll(this.getCorrectAnswer(), (Iterable) this.getAnswers()) ? 0.5F : 0.0F);
    }

    @Override
    public boolean isUserAnswerEmpty() {
        return this.getAnswers().isEmpty();
    }

    @Override
    public void setScore(float score) {
        this.score = score;
    }
}
