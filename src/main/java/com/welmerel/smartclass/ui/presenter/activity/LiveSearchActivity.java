/*
 * Search screen that sets no title and only configures its window, leaving search behaviour to the
 * SearchFragment it creates as its delegate.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.view.WindowManager;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.ui.contract.PageViewBase;
import com.welmerel.smartclass.ui.delegate.SearchFragment;

public final class LiveSearchActivity
    extends com.welmerel.smartclass.base.BaseActivity2<com.welmerel.smartclass.ui.contract.PagePresenterBase>
    implements PageViewBase {

  /**
   * createDelegate returns this result, so every call builds a new SearchFragment.
   */
  public SearchFragment newPresenter() {
    return new SearchFragment();
  }

  @Override
  public com.welmerel.smartclass.ui.contract.PagePresenterBase createDelegate() {
    return this.newPresenter();
  }

  @Override
  protected void onBeforeViewSetup(Bundle savedInstanceState) {
    // show the keyboard when the screen opens
    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }
}
