/*
 * Wires a TranslateDialogActivity to its layout. The constructor finds each view by id under
 * source, casts it into the activity's field, and gives each clickable view a debouncing listener
 * that forwards to the activity's click method. Those clickable views are also kept in private
 * fields so that unbind can remove their listeners. unbind also sets every bound activity field to
 * null, and works only once.
 */
package com.syrorio.raz.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sackcentury.shinebuttonlib.ShineButton;
import com.syrorio.raz.R;
import com.syrorio.raz.customview.LRecyclerView.view.LRecyclerView;

public class TranslateDialogActivity_ViewBinding implements Unbinder {
  private TranslateDialogActivity target;

  private View viewTvPhonogramAM;

  private View viewTvPhonogramEN;

  private View viewIvAMFlag;

  private View viewNullView;

  private View viewIvENFlag;

  private View viewSbFavorite;

  @UiThread
  public TranslateDialogActivity_ViewBinding(final TranslateDialogActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has the wrong type, quoting the
    // field description in the message.
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tvWord, "field 'tvWord'", TextView.class);
    // Optional lookup: llRecycleViewContent is left null when there is no rlRecycleViewContent,
    // instead of throwing.
    target.llRecycleViewContent = Utils.findOptionalViewAsType(source, R.id.rlRecycleViewContent, "field 'llRecycleViewContent'", LinearLayout.class);
    // One local variable is reused: each clickable view is found, cast into its field, remembered
    // for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.tvPhonogramAM, "field 'tvPhAM' and method 'click'");
    target.tvPhAM = Utils.castView(view, R.id.tvPhonogramAM, "field 'tvPhAM'", TextView.class);
    viewTvPhonogramAM = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so rapid taps do not
    // run click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPhonogramEN, "field 'tvPhEN' and method 'click'");
    target.tvPhEN = Utils.castView(view, R.id.tvPhonogramEN, "field 'tvPhEN'", TextView.class);
    viewTvPhonogramEN = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivAMFlag, "field 'ivAMFlag' and method 'click'");
    target.ivAMFlag = Utils.castView(view, R.id.ivAMFlag, "field 'ivAMFlag'", ImageView.class);
    viewIvAMFlag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivENFlag, "field 'ivENFlag' and method 'click'");
    target.ivENFlag = Utils.castView(view, R.id.ivENFlag, "field 'ivENFlag'", ImageView.class);
    viewIvENFlag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sbFavorite, "field 'sbFavorite' and method 'click'");
    target.sbFavorite = Utils.castView(view, R.id.sbFavorite, "field 'sbFavorite'", ShineButton.class);
    viewSbFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // nullView has no field in the activity; it is looked up only for its click, which finishes
    // the activity.
    view = Utils.findRequiredView(source, R.id.nullView, "method 'click'");
    viewNullView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw IllegalStateException instead of touching
    // the views again.
    TranslateDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
    target.llRecycleViewContent = null;
    target.tvPhAM = null;
    target.tvPhEN = null;
    target.ivAMFlag = null;
    target.ivENFlag = null;
    target.lRecyclerView = null;
    target.sbFavorite = null;

    // Removing the listeners drops the anonymous classes that still refer back to the activity.
    viewTvPhonogramAM.setOnClickListener(null);
    viewTvPhonogramAM = null;
    viewTvPhonogramEN.setOnClickListener(null);
    viewTvPhonogramEN = null;
    viewIvAMFlag.setOnClickListener(null);
    viewIvAMFlag = null;
    viewIvENFlag.setOnClickListener(null);
    viewIvENFlag = null;
    viewSbFavorite.setOnClickListener(null);
    viewSbFavorite = null;
    viewNullView.setOnClickListener(null);
    viewNullView = null;
  }
}
