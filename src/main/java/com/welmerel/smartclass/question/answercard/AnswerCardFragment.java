/*
 * Acts as the presenter for an answer-card dialog: callers set the title, the answer card and an
 * assignment-view listener, then createDelegate builds an AnswerCardScreen that reads these back
 * through the presenter methods. setAnswerCard must run before the screen initializes, because
 * getAnswerCard throws while the card is unset. Closing is passed to the listener as showAnswer,
 * and without a listener close and the screen's callbacks do nothing.
 */
package com.welmerel.smartclass.question.answercard;

import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.AnswerCard;
import com.welmerel.smartclass.question.AssignmentContract;
import com.welmerel.smartclass.question.QuestionContract;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AnswerCardFragment extends PlainBaseFragment<QuestionContract.QuestionView> implements QuestionContract.QuestionPresenter {

  /**
   * Null until setListener runs, and every use checks for null first, so a missing listener is
   * skipped.
   */
  private AssignmentContract.AssignmentView listener;
  private String title = "答题卡";

  public void setTitle(String title) {
    Intrinsics.checkParameterIsNotNull(title, "<set-?>");
    this.title = title;
  }

  public AnswerCard answerCard;

  public void setAnswerCard(AnswerCard answerCard) {
    Intrinsics.checkParameterIsNotNull(answerCard, "<set-?>");
    this.answerCard = answerCard;
  }

  @Override
  public AssignmentContract.AssignmentView getAssignmentView() {
    return this.listener;
  }

  public void setListener(AssignmentContract.AssignmentView listener) {
    this.listener = listener;
  }

  @Override
  public String getTitle() {
    return this.title;
  }

  /**
   * Throws an uninitialized-property exception instead of returning null when setAnswerCard was
   * never called.
   */
  @Override
  public AnswerCard getAnswerCard() {
    AnswerCard card = this.answerCard;
    if(card == null) {
      Intrinsics.throwUninitializedPropertyAccessException("answerCard");
    }

    return card;
  }

  @Override
  public void close() {
    AssignmentContract.AssignmentView view = this.getAssignmentView();

    if(view != null) {
      view.showAnswer();
    }

  }

  @Override
  public QuestionContract.QuestionView createDelegate() {
    return (QuestionContract.QuestionView) createScreen();
  }

  public AnswerCardScreen createScreen() {
    return new AnswerCardScreen();
  }

  @Override
  public void clearCache() {
    if(this.cache2 != null) {
      this.cache2.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cache is cleared each time the view is destroyed, after the superclass has run its own
    // teardown.
    this.clearCache();
  }

  private HashMap cache2;

}
