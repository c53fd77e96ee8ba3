/*
 * Dialog view for the answer card: initialize builds a toolbar whose title comes from the
 * presenter and whose close icon calls the presenter's close, then fills the container with the
 * view an AnswerCardHelper creates from the presenter's answer card. The helper gets two
 * callbacks: retry passes to the assignment view's onRetry, and selecting an entry passes its path
 * to showMessage and then closes the dialog. The presenter must already hold an answer card when
 * initialize runs, or getAnswerCard throws.
 */
package com.welmerel.smartclass.question.answercard;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.question.AssignmentContract;
import com.welmerel.smartclass.question.QuestionContract;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AnswerCardScreen extends DialogBaseView<QuestionContract.QuestionPresenter>
    implements QuestionContract.QuestionView {

  private AnswerCardHelper helper;

  public AnswerCardScreen(){
    super();
    layoutId = R.layout.answer_card;
  }

  @Override
  public void initialize() {
    Toolbar toolbar = (Toolbar) this.findView(R.id.toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    toolbar.setTitle(AnswerCardScreen.this.getPresenter().getTitle());
    toolbar.setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AnswerCardScreen.this.getPresenter().close();
      }
    }));

    ViewGroup container = (ViewGroup) this.findView(R.id.container);
    // Empties the container first, so a repeated initialize replaces the card view instead of
    // stacking a second one.
    container.removeAllViews();

    AnswerCardScreen.this.helper = new AnswerCardHelper(
        AnswerCardScreen.this.getPresenter().getAnswerCard(),
        new Function0<Unit>() {
          public final void retry() {
            AssignmentContract.AssignmentView view = AnswerCardScreen.this.getPresenter().getAssignmentView();
            if (view != null){
              view.onRetry();
            }

          }

          @Override
          public Unit invoke() {
            retry();
            return Unit.INSTANCE;
          }
        }, new Function1<String, Unit>() {
          // The path is handed to the assignment view before close runs, so it arrives even though
          // the dialog goes away right after.
          public final void select(String path) {
            Intrinsics.checkParameterIsNotNull(path, "path");
            AssignmentContract.AssignmentView view = AnswerCardScreen.this.getPresenter().getAssignmentView();
            if (view != null) {
              view.showMessage(path);
            }

            AnswerCardScreen.this.getPresenter().close();
          }

          @Override
          public Unit invoke(String path) {
            this.select(path);
            return Unit.INSTANCE;
          }
        });
    AnswerCardHelper cardHelper = AnswerCardScreen.this.helper;
    // helper was assigned just above, so this check does not fire here.
    if (cardHelper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("helper");
    }
    container.addView(cardHelper.createView(getLayoutInflater(), container));
  }

  private final int layoutId;
  @Override
  public int getLayoutId() {
    return layoutId;
  }
}
