/*
 * Hands out the word-translation entity DAO to Dagger. It draws a session from daoSessionProvider
 * and passes it to DatabaseModule.provideWordTransEntityDao.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.WordTransEntityDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WordTransEntityDaoProvider implements Factory<WordTransEntityDao> {
  private final DatabaseModule databaseModule;
  private final Provider<DaoSession> daoSessionProvider;

  /**
   * With assertions disabled these checks do nothing, and a null argument is stored and surfaces
   * only when get() runs.
   */
  public WordTransEntityDaoProvider(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static Factory<WordTransEntityDao> create(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {return new WordTransEntityDaoProvider( databaseModule,  daoSessionProvider);
  }

  /**
   * Proxies {@link DatabaseModule#provideWordTransEntityDao(DaoSession)}.
   */
  @Override
  public WordTransEntityDao get() {
    // The DAO belongs to the session fetched on this call, and a null result is rejected with a
    // NullPointerException.
    WordTransEntityDao provided = databaseModule.provideWordTransEntityDao(daoSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
