/*
 * Hands out the student-entity DAO to Dagger. It pulls a DaoSession from daoSessionProvider and
 * asks DatabaseModule.provideStudentEntityDao for that session's DAO.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.StudentEntityDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StudentEntityDaoProvider implements Factory<StudentEntityDao> {
  private final DatabaseModule databaseModule;
  private final Provider<DaoSession> daoSessionProvider;

  /**
   * These asserts guard the arguments only when assertions are switched on; otherwise a null is
   * kept and fails later inside get().
   */
  public StudentEntityDaoProvider(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert daoSessionProvider != null;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static Factory<StudentEntityDao> create(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {return new StudentEntityDaoProvider( databaseModule,  daoSessionProvider);
  }

  /**
   * Proxies {@link DatabaseModule#provideStudentEntityDao(DaoSession)}.
   */
  @Override
  public StudentEntityDao get() {
    // A null DAO from the module is turned into a NullPointerException here rather than handed on
    // to the class being injected.
    StudentEntityDao provided = databaseModule.provideStudentEntityDao(daoSessionProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
