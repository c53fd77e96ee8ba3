/*
 * Looks up BookDetailActivity's views in a source view tree and stores them in the activity's
 * fields. It also wires eight clickable views so that each click goes to the activity's single
 * onClick handler. The constructor runs after the base binding. unbind undoes everything in the
 * opposite order: it clears the activity's fields, detaches the listeners held in this class's own
 * view fields, then calls the base unbind. The activity's fields hold views only between
 * construction and unbind.
 */
package com.syrorio.raz.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.scrollnumber.MultiScrollNumber;

public class BookDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind. A null value marks the bindings as already cleared, which is how a
   * second unbind call is detected.
   */
  private BookDetailActivity target;

  /**
   * Clickable views are kept here, not read back from the activity, so unbind can still remove
   * their listeners after it has nulled the activity's fields. ivRank1View has no matching
   * activity field at all.
   */
  private View backView;

  private View part1View;

  private View part2View;

  private View part3View;

  private View part4View;

  private View part5View;

  private View tvWordsView;

  private View ivRank1View;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    // The base binding runs first, so its own fields are bound before this class adds the
    // detail-page ones.
    super(target, source);

    this.target = target;

    target.rlQuizScore = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.llQuizScore, "field 'rlQuizScore'", LinearLayout.class);
    // Reused for each clickable view: it is looked up once, cast into the activity field, saved in
    // this class's field for unbind, then given a listener.
    View view;
    view = butterknife.internal.Utils.findRequiredView(source, R.id.activity_book_room_back, "method 'onClick'");
    target.btnBack = butterknife.internal.Utils.castView(view, R.id.activity_book_room_back, "field 'btnBack'", ImageView.class);
    backView = view;
    // Debouncing listener: a click that follows another too quickly is dropped. An accepted click
    // passes the clicked view on, so the shared onClick can tell the buttons apart by id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.activity_book_room_part1, "method 'onClick'");
    target.btnPart1 = butterknife.internal.Utils.castView(view, R.id.activity_book_room_part1, "field 'btnPart1'", ImageView.class);
    part1View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.activity_book_room_part2, "method 'onClick'");
    target.btnPart2 = butterknife.internal.Utils.castView(view, R.id.activity_book_room_part2, "field 'btnPart2'", ImageView.class);
    part2View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.activity_book_room_part3, "method 'onClick'");
    target.btnPart3 = butterknife.internal.Utils.castView(view, R.id.activity_book_room_part3, "field 'btnPart3'", ImageView.class);
    part3View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.activity_book_room_part4, "method 'onClick'");
    target.btnPart4 = butterknife.internal.Utils.castView(view, R.id.activity_book_room_part4, "field 'btnPart4'", ImageView.class);
    part4View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.activity_book_room_part5, "method 'onClick'");
    target.btnPart5 = butterknife.internal.Utils.castView(view, R.id.activity_book_room_part5, "field 'btnPart5'", ImageView.class);
    part5View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The views from here on are display-only, apart from tvWords and ivRank1. These optional
    // lookups yield null for layouts that lack them.
    target.transition1 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_transition1, "field 'transition1'", ImageView.class);
    target.transition2 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_transition2, "field 'transition2'", ImageView.class);
    target.transition3 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_transition3, "field 'transition3'", ImageView.class);
    target.bookRoomUi1 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_ui1, "field 'bookRoomUi1'", RelativeLayout.class);
    target.bookRoomUi2 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_ui2, "field 'bookRoomUi2'", RelativeLayout.class);
    target.circlePart1 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_circle_part1, "field 'circlePart1'", ImageView.class);
    target.circlePart2 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_circle_part2, "field 'circlePart2'", ImageView.class);
    target.circlePart3 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_circle_part3, "field 'circlePart3'", ImageView.class);
    target.circlePart4 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_circle_part4, "field 'circlePart4'", ImageView.class);
    target.circlePart5 = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_circle_part5, "field 'circlePart5'", ImageView.class);
    target.animIv = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.img, "field 'animIv'", ImageView.class);
    target.tvStage = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_stage, "field 'tvStage'", TextView.class);
    target.llScore = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.llScore, "field 'llScore'", LinearLayout.class);
    target.msnScore = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.msnScore, "field 'msnScore'", MultiScrollNumber.class);
    target.tvQuiz = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tvQuiz, "field 'tvQuiz'", TextView.class);
    target.msnQuizScore = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.msnQuizScore, "field 'msnQuizScore'", MultiScrollNumber.class);
    target.msnTotalQuiz = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.msnTotalQuiz, "field 'msnTotalQuiz'", MultiScrollNumber.class);
    target.tvWordsNum = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.activity_book_room_words, "field 'tvWordsNum'", TextView.class);
    target.viewStub = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.vs, "field 'viewStub'", ViewStub.class);
    // tvSubject is required, so a layout without it fails binding here instead of leaving a null
    // field.
    target.tvSubject = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvSubject, "field 'tvSubject'", TextView.class);
    // tvWords is both stored in the activity and made clickable, so its failure message names both
    // the field and the method.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.tvWords, "field 'tvWords' and method 'onClick'");
    target.tvWords = butterknife.internal.Utils.castView(view, R.id.tvWords, "field 'tvWords'", TextView.class);
    tvWordsView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivRank1 is only wired for clicks. The activity gets no field for it, so unbind only removes
    // its listener.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.ivRank1, "method 'onClick'");
    ivRank1View = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BookDetailActivity target = this.target;
    // Reading the target into a local and nulling the field before clearing anything means a
    // second call throws instead of touching an activity that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these lines, any activity code that touches these fields must expect null.
    target.rlQuizScore = null;
    target.btnBack = null;
    target.btnPart1 = null;
    target.btnPart2 = null;
    target.btnPart3 = null;
    target.btnPart4 = null;
    target.btnPart5 = null;
    target.transition1 = null;
    target.transition2 = null;
    target.transition3 = null;
    target.bookRoomUi1 = null;
    target.bookRoomUi2 = null;
    target.circlePart1 = null;
    target.circlePart2 = null;
    target.circlePart3 = null;
    target.circlePart4 = null;
    target.circlePart5 = null;
    target.animIv = null;
    target.tvStage = null;
    target.llScore = null;
    target.msnScore = null;
    target.tvQuiz = null;
    target.msnQuizScore = null;
    target.msnTotalQuiz = null;
    target.tvWordsNum = null;
    target.viewStub = null;
    target.tvSubject = null;
    target.tvWords = null;

    // Listeners are removed through this class's saved views, because the activity fields were
    // just nulled. The anonymous listeners capture the target, so removing them stops the views
    // from keeping the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    part1View.setOnClickListener(null);
    part1View = null;
    part2View.setOnClickListener(null);
    part2View = null;
    part3View.setOnClickListener(null);
    part3View = null;
    part4View.setOnClickListener(null);
    part4View = null;
    part5View.setOnClickListener(null);
    part5View = null;
    tvWordsView.setOnClickListener(null);
    tvWordsView = null;
    ivRank1View.setOnClickListener(null);
    ivRank1View = null;

    // The base unbind runs last, the reverse of the constructor, where super ran first.
    super.unbind();
  }
}
