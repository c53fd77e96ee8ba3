/*
 * Creates each RankPresenter with new and runs its members injector on it, so rankApi is set
 * before the presenter is returned.
 */
package com.syrorio.raz.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class RankPresenterFactory implements Factory<RankPresenter> {
  private final MembersInjector<RankPresenter> membersInjector;

  public RankPresenterFactory(MembersInjector<RankPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public RankPresenter get() {
    RankPresenter presenter = new RankPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<RankPresenter> create(MembersInjector<RankPresenter> membersInjector) {
    return new RankPresenterFactory(membersInjector);
  }
}
