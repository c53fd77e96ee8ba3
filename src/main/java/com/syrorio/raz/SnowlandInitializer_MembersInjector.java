/*
 * A Dagger members injector for SnowlandInitializer. It keeps one Provider for each of the six
 * package-private fields. On injectMembers it takes a value from each provider in turn and assigns
 * it to the matching field. create only wraps the constructor.
 */
package com.syrorio.raz;

import com.syrorio.raz.api.tools.BookManager;
import com.syrorio.raz.api.tools.UserOauthManager;
import com.syrorio.raz.auth.AuthManager;
import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.StudentEntityDao;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SnowlandInitializer_MembersInjector implements MembersInjector<SnowlandInitializer> {
  private final Provider<AuthStore> authStoreProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<StudentEntityDao> studentDaoProvider;
  private final Provider<zlc.season.rxdownload2.RxDownload> downloadManagerProvider;
  private final Provider<BookManager> bookManagerProvider;
  private final Provider<UserOauthManager> oauthManagerProvider;

  public SnowlandInitializer_MembersInjector(
      Provider<AuthStore> authStoreProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<StudentEntityDao> studentDaoProvider,
      Provider<zlc.season.rxdownload2.RxDownload> downloadManagerProvider,
      Provider<BookManager> bookManagerProvider,
      Provider<UserOauthManager> oauthManagerProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is
    // accepted here and fails later, when injectFields calls get on it.
    assert authStoreProvider != null;
    this.authStoreProvider = authStoreProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert studentDaoProvider != null;
    this.studentDaoProvider = studentDaoProvider;
    assert downloadManagerProvider != null;
    this.downloadManagerProvider = downloadManagerProvider;
    assert bookManagerProvider != null;
    this.bookManagerProvider = bookManagerProvider;
    assert oauthManagerProvider != null;
    this.oauthManagerProvider = oauthManagerProvider;
  }

  public static MembersInjector<SnowlandInitializer> create(
      Provider<AuthStore> authStoreProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<StudentEntityDao> studentDaoProvider,
      Provider<zlc.season.rxdownload2.RxDownload> downloadManagerProvider,
      Provider<BookManager> bookManagerProvider,
      Provider<UserOauthManager> oauthManagerProvider) {
    return new SnowlandInitializer_MembersInjector(
        authStoreProvider,
        authManagerProvider,
        studentDaoProvider,
        downloadManagerProvider,
        bookManagerProvider,
        oauthManagerProvider);
  }

  public void injectFields(SnowlandInitializer instance) {
    // A null target is rejected before any provider is called, so no values are fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get runs at injection time, so whether the instance receives shared or fresh objects
    // depends on how each provider is scoped.
    instance.authStore = authStoreProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.studentDao = studentDaoProvider.get();
    instance.downloadManager = downloadManagerProvider.get();
    instance.bookManager = bookManagerProvider.get();
    instance.oauthManager = oauthManagerProvider.get();
  }

  @Override
  public void injectMembers(SnowlandInitializer instance) {
    injectFields(instance);
  }
}
