/*
 * Sets a ListenLookPractisePresenter's dependencies: first the inherited members through the
 * supertype injector, then the book API and local store from their providers. create is a static
 * shortcut to the constructor.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.ui.view.ListenLookPractiseView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ListenLookPractisePresenterMembersInjector implements MembersInjector<ListenLookPractisePresenter> {
  private final MembersInjector<BasePresenter<ListenLookPractiseView>> supertypeInjector;
  private final Provider<BookApi> bookApiProvider;
  private final Provider<LocalStore> practiceApiProvider;

  /**
   * These null checks are asserts and only run when assertions are enabled.
   */
  public ListenLookPractisePresenterMembersInjector(MembersInjector<BasePresenter<ListenLookPractiseView>> supertypeInjector, Provider<BookApi> bookApiProvider, Provider<LocalStore> practiceApiProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
    assert practiceApiProvider != null;
    this.practiceApiProvider = practiceApiProvider;
  }

  @Override
  public void injectMembers(ListenLookPractisePresenter instance) {
    // A null target is rejected with NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Base-class members are injected before the subclass fields, and each provider is asked for
      // a value on every injection.
      supertypeInjector.injectMembers(instance);
      instance.bookApi = bookApiProvider.get();
      instance.practiceApi = practiceApiProvider.get();
    }
  }

  public static MembersInjector<ListenLookPractisePresenter> create(MembersInjector<BasePresenter<ListenLookPractiseView>> supertypeInjector, Provider<BookApi> bookApiProvider, Provider<LocalStore> practiceApiProvider) {
    return new ListenLookPractisePresenterMembersInjector(supertypeInjector, bookApiProvider, practiceApiProvider);
  }
}
