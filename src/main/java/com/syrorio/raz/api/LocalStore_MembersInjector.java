/*
 * Fills the six @Inject fields of a LocalStore from Dagger providers. The providers are stored
 * once at construction, and each injectMembers call asks every provider for a value, so whether
 * instances are shared between LocalStores depends on how those providers are scoped.
 */
package com.syrorio.raz.api;

import com.syrorio.raz.auth.AuthStore;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntityDao;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalStore_MembersInjector implements MembersInjector<LocalStore> {
  private final Provider<StudentEntityDao> studentDaoProvider;

  private final Provider<AuthStore> userSessionProvider;

  private final Provider<ListenLookPracticeEntityDao> listenLookDaoProvider;

  private final Provider<DownloadEntityDao> downloadDaoProvider;

  private final Provider<WordTransEntityDao> wordTransDaoProvider;

  private final Provider<PartsDao> partsDaoProvider;

  public LocalStore_MembersInjector(
      Provider<StudentEntityDao> studentDaoProvider,
      Provider<AuthStore> userSessionProvider,
      Provider<ListenLookPracticeEntityDao> listenLookDaoProvider,
      Provider<DownloadEntityDao> downloadDaoProvider,
      Provider<WordTransEntityDao> wordTransDaoProvider,
      Provider<PartsDao> partsDaoProvider) {
    // These assertions reject null providers only when the JVM runs with assertions enabled.
    // Otherwise a null provider fails later with a NullPointerException during injection.
    assert studentDaoProvider != null;
    this.studentDaoProvider = studentDaoProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert listenLookDaoProvider != null;
    this.listenLookDaoProvider = listenLookDaoProvider;
    assert downloadDaoProvider != null;
    this.downloadDaoProvider = downloadDaoProvider;
    assert wordTransDaoProvider != null;
    this.wordTransDaoProvider = wordTransDaoProvider;
    assert partsDaoProvider != null;
    this.partsDaoProvider = partsDaoProvider;
  }

  @Override
  public void injectMembers(LocalStore instance) {
    // Fails at once with a clear message rather than with a NullPointerException at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each assignment overwrites whatever the instance already held, so injecting the same
    // instance twice replaces all six references.
    instance.studentDao = studentDaoProvider.get();
    instance.userSession = userSessionProvider.get();
    instance.listenLookDao = listenLookDaoProvider.get();
    instance.downloadDao = downloadDaoProvider.get();
    instance.wordTransDao = wordTransDaoProvider.get();
    instance.partsDao = partsDaoProvider.get();
  }

  public static MembersInjector<LocalStore> create(
      Provider<StudentEntityDao> studentDaoProvider,
      Provider<AuthStore> userSessionProvider,
      Provider<ListenLookPracticeEntityDao> listenLookDaoProvider,
      Provider<DownloadEntityDao> downloadDaoProvider,
      Provider<WordTransEntityDao> wordTransDaoProvider,
      Provider<PartsDao> partsDaoProvider) {
    // Arguments are passed in the order the constructor declares them, which is also the field
    // order in LocalStore.
    return new LocalStore_MembersInjector(studentDaoProvider, userSessionProvider, listenLookDaoProvider, downloadDaoProvider, wordTransDaoProvider, partsDaoProvider);
  }
}
