package com.syrorio.raz.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.LRecyclerView.view.LRecyclerView;

public class BaseTitleRecycleActivity_ViewBinding extends BaseActivity_ViewBinding {
  private BaseTitleRecycleActivity target;

  @UiThread
  public BaseTitleRecycleActivity_ViewBinding(BaseTitleRecycleActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required. Binding throws if the layout lacks either id or the view has
    // another type, so every subclass layout must contain both.
    target.rlCommonTitle = Utils.findRequiredViewAsType(source, R.id.rlCommonTitle, "field 'rlCommonTitle'", RelativeLayout.class);
    target.lRecyclerView = Utils.findRequiredViewAsType(source, R.id.lRecyclerView, "field 'lRecyclerView'", LRecyclerView.class);
  }

  @Override
  public void unbind() {
    // This class's own fields are cleared first. Then the base unbind runs, which checks and
    // clears its own target.
    BaseTitleRecycleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCommonTitle = null;
    target.lRecyclerView = null;

    super.unbind();
  }
}
