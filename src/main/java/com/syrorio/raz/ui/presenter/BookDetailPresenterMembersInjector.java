/*
 * Injects a BookDetailPresenter in two stages. First the supertype injector sets the inherited
 * base presenter members, then three providers supply the local store, book API and auth store
 * fields. The static create method only wraps the constructor.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.ui.view.BookDetailView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookDetailPresenterMembersInjector implements MembersInjector<BookDetailPresenter> {
  private final MembersInjector<BasePresenter<BookDetailView>> supertypeInjector;
  private final Provider<LocalStore> practiceApiProvider;
  private final Provider<BookApi> bookApiProvider;
  private final Provider<AuthStore> localStoreProvider;

  /**
   * The argument order here (local store, book API, auth store) differs from the order in which
   * the presenter declares its fields, and callers must pass the providers in this order.
   */
  public BookDetailPresenterMembersInjector(MembersInjector<BasePresenter<BookDetailView>> supertypeInjector, Provider<LocalStore> practiceApiProvider, Provider<BookApi> bookApiProvider, Provider<AuthStore> localStoreProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert practiceApiProvider != null;
    this.practiceApiProvider = practiceApiProvider;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
    assert localStoreProvider != null;
    this.localStoreProvider = localStoreProvider;
  }

  @Override
  public void injectMembers(BookDetailPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Inherited members are injected first. Each provider's get() is called once per injection,
      // so whether instances are shared depends on the providers' own scoping.
      supertypeInjector.injectMembers(instance);
      instance.practiceApi = practiceApiProvider.get();
      instance.bookApi = bookApiProvider.get();
      instance.localStore = localStoreProvider.get();
    }
  }

  public static MembersInjector<BookDetailPresenter> create(MembersInjector<BasePresenter<BookDetailView>> supertypeInjector, Provider<LocalStore> practiceApiProvider, Provider<BookApi> bookApiProvider, Provider<AuthStore> localStoreProvider) {
    return new BookDetailPresenterMembersInjector(supertypeInjector, practiceApiProvider, bookApiProvider, localStoreProvider);
  }
}
