/*
 * Fills the injectable fields of a BookDetailActivity. The static create method builds the
 * injector from the BaseActivity injector and five providers. injectMembers first lets the base
 * injector fill the inherited fields. It then calls get once on each provider and stores the
 * result in its field; for example, the AuthStore goes into userManager and the AuthManager into
 * localDataManager.
 */
package com.syrorio.raz.ui.activity;

import com.syrorio.raz.api.LocalStore;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.ui.presenter.BookDetailPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BookDetailActivity_MembersInjector implements MembersInjector<BookDetailActivity> {
  private final MembersInjector<BaseActivity> baseInjector;

  private final Provider<BookDetailPresenter> presenterProvider;

  private final Provider<AuthStore> dataProvider;

  private final Provider<LocalStore> repositoryProvider;

  private final Provider<zlc.season.rxdownload2.RxDownload> downloadProvider;

  private final Provider<AuthManager> cacheProvider;

  public BookDetailActivity_MembersInjector(
      MembersInjector<BaseActivity> baseInjector,
      Provider<BookDetailPresenter> presenterProvider,
      Provider<AuthStore> dataProvider,
      Provider<LocalStore> repositoryProvider,
      Provider<zlc.season.rxdownload2.RxDownload> downloadProvider,
      Provider<AuthManager> cacheProvider) {
    // These asserts only check for null when the JVM runs with assertions enabled; otherwise a
    // null provider is stored and first fails inside injectMembers.
    assert baseInjector != null;
    this.baseInjector = baseInjector;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert downloadProvider != null;
    this.downloadProvider = downloadProvider;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
  }

  public static MembersInjector<BookDetailActivity> create(
      MembersInjector<BaseActivity> baseInjector,
      Provider<BookDetailPresenter> presenterProvider,
      Provider<AuthStore> dataProvider,
      Provider<LocalStore> repositoryProvider,
      Provider<zlc.season.rxdownload2.RxDownload> downloadProvider,
      Provider<AuthManager> cacheProvider) {
    return new BookDetailActivity_MembersInjector(
        baseInjector, presenterProvider, dataProvider, repositoryProvider, downloadProvider, cacheProvider);
  }

  @Override
  public void injectMembers(BookDetailActivity instance) {
    // A null activity is rejected before the base injector or any provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before this class's own, so both sets are in place when
    // injectMembers returns.
    baseInjector.injectMembers(instance);
    instance.detailPresenter = presenterProvider.get();
    instance.userManager = dataProvider.get();
    instance.apiService = repositoryProvider.get();
    instance.downloadManager = downloadProvider.get();
    instance.localDataManager = cacheProvider.get();
  }
}
