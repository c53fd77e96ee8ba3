/*
 * Fills an ActionPresenter's package-private fields from Dagger providers. The base presenter's
 * members come first, through the supertype injector, then the book API and local store fields;
 * create only wraps the constructor.
 */
package com.syrorio.raz.ui.presenter;

import com.syrorio.raz.api.BookApi;
import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.ui.view.ActionView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionPresenterMembersInjector implements MembersInjector<ActionPresenter> {
  private final MembersInjector<BasePresenter<ActionView>> supertypeInjector;
  private final Provider<BookApi> bookApiProvider;
  private final Provider<LocalStore> practiceApiProvider;

  public ActionPresenterMembersInjector(MembersInjector<BasePresenter<ActionView>> supertypeInjector, Provider<BookApi> bookApiProvider, Provider<LocalStore> practiceApiProvider) {
    // These null checks are asserts, so they only run when the JVM has assertions enabled.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert bookApiProvider != null;
    this.bookApiProvider = bookApiProvider;
    assert practiceApiProvider != null;
    this.practiceApiProvider = practiceApiProvider;
  }

  @Override
  public void injectMembers(ActionPresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      // Inherited members are injected before the subclass fields. Each provider's get() is called
      // again on every injection, so sharing of instances depends on how the providers are scoped.
      supertypeInjector.injectMembers(instance);
      instance.bookApi = bookApiProvider.get();
      instance.practiceApi = practiceApiProvider.get();
    }
  }

  public static MembersInjector<ActionPresenter> create(MembersInjector<BasePresenter<ActionView>> supertypeInjector, Provider<BookApi> bookApiProvider, Provider<LocalStore> practiceApiProvider) {
    return new ActionPresenterMembersInjector(supertypeInjector, bookApiProvider, practiceApiProvider);
  }
}
