/*
 * Injects a QuizActivity: after the BaseActivity injector fills the fields it inherits,
 * injectMembers takes one value from each of its two providers. The ActionPresenter goes into
 * presenter and the AuthStore into eyeProtectSettings.
 */
package com.syrorio.raz.ui.activity;

import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.ui.presenter.ActionPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class QuizActivity_MembersInjector implements MembersInjector<QuizActivity> {
  private final MembersInjector<BaseActivity> baseInjector;

  private final Provider<ActionPresenter> presenterProvider;

  private final Provider<AuthStore> dataProvider;

  public QuizActivity_MembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<ActionPresenter> presenterProvider,
      Provider<AuthStore> dataProvider) {
    // The null checks only run when Java assertions are enabled.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<QuizActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<ActionPresenter> presenterProvider,
      Provider<AuthStore> dataProvider) {
    return new QuizActivity_MembersInjector(baseInjector, presenterProvider, dataProvider);
  }

  @Override
  public void injectMembers(QuizActivity instance) {
    // Throws NullPointerException for a null activity before calling the base injector or either
    // provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields come first, then the two fields declared on QuizActivity.
    baseInjector.injectMembers(instance);
    instance.presenter = presenterProvider.get();
    instance.eyeProtectSettings = dataProvider.get();
  }
}
