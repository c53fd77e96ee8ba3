/*
 * Hosts the LiveHomeFragment delegate inside a PlainBaseFragment and keeps no state of its own. It
 * only creates that delegate and clears its view cache when the view is destroyed.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import kotlin.Metadata;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.ui.contract.PresenterBase;
import com.welmerel.smartclass.ui.contract.ViewBase;
import com.welmerel.smartclass.ui.delegate.LiveHomeFragment;

import java.util.HashMap;

@Metadata
public final class PlaceholderFragment extends PlainBaseFragment<PresenterBase> implements ViewBase {
  private HashMap cachedViews;

  public LiveHomeFragment createDelegate() {
    return new LiveHomeFragment();
  }

  public BasePresenter getPresenter() {
    return (BasePresenter)createDelegate();
  }

  @Override
  public void clearCache() {
    HashMap ref = this.cachedViews;
    if(ref != null) {
      ref.clear();
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after the base class has handled onDestroyView.
    this.clearCache();
  }
}
