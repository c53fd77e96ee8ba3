/*
 * Creates a new BookDetailPresenter on each get() and runs the members injector on it, so its API
 * and store fields are set before any caller uses it.
 */
package com.syrorio.raz.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BookDetailPresenterFactory implements Factory<BookDetailPresenter> {
  private final MembersInjector<BookDetailPresenter> membersInjector;

  public BookDetailPresenterFactory(MembersInjector<BookDetailPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public BookDetailPresenter get() {
    BookDetailPresenter presenter = new BookDetailPresenter();
    membersInjector.injectMembers(presenter);
    return presenter;
  }

  public static Factory<BookDetailPresenter> create(MembersInjector<BookDetailPresenter> membersInjector) {
    return new BookDetailPresenterFactory(membersInjector);
  }
}
