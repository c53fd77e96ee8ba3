/*
 * Supplies a new ListenLookPractisePresenter on each get(), injected with its dependencies before
 * it is returned; no instance is reused between calls.
 */
package com.syrorio.raz.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ListenLookPractisePresenterFactory implements Factory<ListenLookPractisePresenter> {
  private final MembersInjector<ListenLookPractisePresenter> membersInjector;

  public ListenLookPractisePresenterFactory(MembersInjector<ListenLookPractisePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ListenLookPractisePresenter get() {
    // The presenter has no view yet, so attachView must still be called before any method that
    // uses view or disposables.
    ListenLookPractisePresenter presenter = new ListenLookPractisePresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<ListenLookPractisePresenter> create(MembersInjector<ListenLookPractisePresenter> membersInjector) {
    return new ListenLookPractisePresenterFactory(membersInjector);
  }
}
