/*
 * Hands out the parts DAO to Dagger, taking a session from daoSessionProvider and passing it to
 * DatabaseModule.providePartsDao.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.PartsDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartsDaoProvider implements Factory<PartsDao> {
  private final DatabaseModule databaseModule;
  private final Provider<DaoSession> daoSessionProvider;

  /**
   * When assertions are disabled these checks are skipped, and a null argument surfaces only as a
   * failure inside get().
   */
  public PartsDaoProvider(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static Factory<PartsDao> create(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {return new PartsDaoProvider( databaseModule,  daoSessionProvider);
  }

  /**
   * Proxies {@link DatabaseModule#providePartsDao(DaoSession)}.
   */
  @Override
  public PartsDao get() {
    // The DAO comes from the session this call obtains, and a null return is turned into a
    // NullPointerException.
    PartsDao provided = databaseModule.providePartsDao(daoSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
