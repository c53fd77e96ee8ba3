/*
 * Settings screen whose content comes from a SettingFragment, created as its
 * SimplePresenterContract delegate; once the view is set up, it sets the title to the localized
 * settings string.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.SimplePresenterContract;
import com.welmerel.smartclass.ui.contract.SimpleViewContract;
import com.welmerel.smartclass.ui.delegate.SettingFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SettingActivity extends BaseActivity2<SimplePresenterContract> implements SimpleViewContract {

  @NotNull @Override public SimplePresenterContract createDelegate() {
    return this.createPresenter();
  }

  /**
   * createDelegate calls this, so each call returns a new SettingFragment.
   */
  @NotNull public SettingFragment createPresenter() {
    return new SettingFragment();
  }

  @Override
  protected void onAfterViewSetup(@Nullable Bundle savedInstanceState) {
    this.setTitleText(this.getCxt().getResources().getString(R.string.settings));
  }
}
