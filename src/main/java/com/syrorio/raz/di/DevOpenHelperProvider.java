/*
 * Produces the database open helper for Dagger by taking a Context from contextProvider and
 * passing it to DatabaseModule.createOpenHelper. It sits at the start of the database chain, and
 * DaoMasterProvider consumes what it returns.
 */
package com.syrorio.raz.di;

import android.content.Context;

import com.syrorio.raz.db.DaoMaster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevOpenHelperProvider implements Factory<DaoMaster.DevOpenHelper> {
  private final DatabaseModule databaseModule;
  private final Provider<Context> contextProvider;

  public DevOpenHelperProvider(DatabaseModule databaseModule, Provider<Context> contextProvider) {
    assert databaseModule != null;
    this.databaseModule = databaseModule;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  public static Factory<DaoMaster.DevOpenHelper> create(DatabaseModule databaseModule, Provider<Context> contextProvider) {
    return new DevOpenHelperProvider( databaseModule,  contextProvider);
  }

  /**
   * Proxies {@link DatabaseModule#createOpenHelper(Context)}.
   */
  @Override
  public DaoMaster.DevOpenHelper get() {
    // Each call creates a new DevOpenHelper for the same database name, so two get() calls yield
    // two helpers pointing at one file.
    DaoMaster.DevOpenHelper provided = databaseModule.createOpenHelper(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }
}
