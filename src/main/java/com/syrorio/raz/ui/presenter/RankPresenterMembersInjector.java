/*
 * Injects a RankPresenter: inherited base members through the supertype injector, then rankApi
 * from the UserApi provider. A null target throws NullPointerException.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.UserApi;
import com.syrorio.raz.ui.view.RankView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RankPresenterMembersInjector implements MembersInjector<RankPresenter> {
  private final MembersInjector<BasePresenter<RankView>> supertypeInjector;
  private final Provider<UserApi> rankApiProvider;

  public RankPresenterMembersInjector(MembersInjector<BasePresenter<RankView>> supertypeInjector, Provider<UserApi> rankApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert rankApiProvider != null;
    this.rankApiProvider = rankApiProvider;
  }

  @Override
  public void injectMembers(RankPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // The base members are set first, then rankApi; the provider's get() runs on every
      // injection.
      supertypeInjector.injectMembers(instance);
      instance.rankApi = rankApiProvider.get();
    }
  }

  public static MembersInjector<RankPresenter> create(MembersInjector<BasePresenter<RankView>> supertypeInjector, Provider<UserApi> rankApiProvider) {
    return new RankPresenterMembersInjector(supertypeInjector, rankApiProvider);
  }
}
