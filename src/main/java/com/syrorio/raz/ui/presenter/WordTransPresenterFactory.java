/*
 * Returns a new WordTransPresenter from each get() after running the given members injector on it;
 * callers still have to attach a view before use.
 */
package com.syrorio.raz.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class WordTransPresenterFactory implements Factory<WordTransPresenter> {
  private final MembersInjector<WordTransPresenter> membersInjector;

  public WordTransPresenterFactory(MembersInjector<WordTransPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public WordTransPresenter get() {
    // The presenter is built with the no-argument constructor, so every field starts unset until
    // injection.
    WordTransPresenter presenter = new WordTransPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<WordTransPresenter> create(MembersInjector<WordTransPresenter> membersInjector) {
    return new WordTransPresenterFactory(membersInjector);
  }
}
