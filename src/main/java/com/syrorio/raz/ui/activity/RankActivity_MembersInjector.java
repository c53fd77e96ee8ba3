/*
 * Injects a RankActivity by first handing it to the BaseTitleRecycleActivity injector for its
 * inherited fields, then storing one RankPresenter from the provider in rankPresenter.
 */
package com.syrorio.raz.ui.activity;

import com.syrorio.raz.ui.presenter.RankPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class RankActivity_MembersInjector implements MembersInjector<RankActivity> {
  private final MembersInjector<BaseTitleRecycleActivity> baseInjector;

  private final Provider<RankPresenter> presenterProvider;

  public RankActivity_MembersInjector(
      MembersInjector<BaseTitleRecycleActivity> baseInjector,
      Provider<RankPresenter> presenterProvider) {
    // Null arguments are caught here only when Java assertions are enabled; create passes its
    // arguments through unchanged.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RankActivity> create(
      MembersInjector<BaseTitleRecycleActivity> baseInjector,
      Provider<RankPresenter> presenterProvider) {
    return new RankActivity_MembersInjector(baseInjector, presenterProvider);
  }

  @Override
  public void injectMembers(RankActivity instance) {
    // A null activity gets a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    baseInjector.injectMembers(instance);
    instance.rankPresenter = presenterProvider.get();
  }
}
