/*
 * Produces a fresh ReadingPresenter for each get() and passes it through the members injector
 * before returning it.
 */
package com.syrorio.raz.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ReadingPresenterFactory implements Factory<ReadingPresenter> {
  private final MembersInjector<ReadingPresenter> membersInjector;

  public ReadingPresenterFactory(MembersInjector<ReadingPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ReadingPresenter get() {
    ReadingPresenter presenter = new ReadingPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ReadingPresenter> create(MembersInjector<ReadingPresenter> membersInjector) {
    return new ReadingPresenterFactory(membersInjector);
  }
}
