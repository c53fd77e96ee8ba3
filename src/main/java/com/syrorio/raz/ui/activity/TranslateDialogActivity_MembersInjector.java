/*
 * Injects a TranslateDialogActivity: injectMembers rejects a null activity and lets the
 * BaseDialogActivity injector fill the inherited fields. It then stores one WordTransPresenter in
 * presenter and one LocalStore in wordBookRepository. The activity uses both: it attaches the
 * presenter in initUiAndData and reads the repository in showWord and click.
 */
package com.syrorio.raz.ui.activity;

import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.ui.presenter.WordTransPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TranslateDialogActivity_MembersInjector implements MembersInjector<TranslateDialogActivity> {
  private final MembersInjector<BaseDialogActivity> baseInjector;

  private final Provider<WordTransPresenter> presenterProvider;

  private final Provider<LocalStore> repositoryProvider;

  public TranslateDialogActivity_MembersInjector(
      MembersInjector<BaseDialogActivity> baseInjector,
      Provider<WordTransPresenter> presenterProvider,
      Provider<LocalStore> repositoryProvider) {
    // The null checks only run when Java assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TranslateDialogActivity> create(
      MembersInjector<BaseDialogActivity> baseInjector,
      Provider<WordTransPresenter> presenterProvider,
      Provider<LocalStore> repositoryProvider) {
    return new TranslateDialogActivity_MembersInjector(baseInjector, presenterProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(TranslateDialogActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base fields are filled first, then the two dialog fields, each from a single get call.
    baseInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.wordBookRepository = repositoryProvider.get();
  }
}
