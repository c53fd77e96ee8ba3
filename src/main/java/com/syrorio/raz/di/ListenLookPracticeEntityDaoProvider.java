/*
 * Hands out the listen-look-practice entity DAO to Dagger. It draws a session from
 * daoSessionProvider and passes it to the matching DatabaseModule method.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ListenLookPracticeEntityDaoProvider implements Factory<ListenLookPracticeEntityDao> {
  private final DatabaseModule databaseModule;
  private final Provider<DaoSession> daoSessionProvider;

  /**
   * These assert checks only fire when assertions are enabled; otherwise a null argument is stored
   * and fails when get() runs.
   */
  public ListenLookPracticeEntityDaoProvider(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static Factory<ListenLookPracticeEntityDao> create(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {return new ListenLookPracticeEntityDaoProvider( databaseModule,  daoSessionProvider);
  }

  /**
   * Proxies {@link DatabaseModule#provideListenLookPracticeEntityDao(DaoSession)}.
   */
  @Override
  public ListenLookPracticeEntityDao get() {
    // The DAO is taken from the session returned on this call, and a null result is rejected with
    // a NullPointerException rather than injected.
    ListenLookPracticeEntityDao provided = databaseModule.provideListenLookPracticeEntityDao(daoSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
