/*
 * Produces a DaoMaster for Dagger. It takes an open helper from devOpenHelperProvider and passes
 * it to DatabaseModule.createDaoMaster. By their types, the database factories form one chain:
 * Context to DevOpenHelper to DaoMaster to DaoSession to each DAO, and each link wraps the
 * Provider of the link before it.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoMaster;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaoMasterProvider implements Factory<DaoMaster> {
    private final DatabaseModule databaseModule;
    private final Provider<DaoMaster.DevOpenHelper> devOpenHelperProvider;

    public DaoMasterProvider(DatabaseModule databaseModule, Provider<DaoMaster.DevOpenHelper> devOpenHelperProvider) {
        assert databaseModule != null;
        this.databaseModule = databaseModule;
        assert devOpenHelperProvider != null;
        this.devOpenHelperProvider = devOpenHelperProvider;
    }

    public static Factory<DaoMaster> create(DatabaseModule databaseModule, Provider<DaoMaster.DevOpenHelper> devOpenHelperProvider) {
        return new DaoMasterProvider(  databaseModule,  devOpenHelperProvider);
    }

    /**
     * Proxies {@link DatabaseModule#createDaoMaster(DaoMaster.DevOpenHelper)}.
     */
    @Override
    public DaoMaster get() {
        // Each call fetches a helper and builds a new DaoMaster over that helper's writable
        // database, so two get() calls return two DaoMaster instances.
        DaoMaster provided = databaseModule.createDaoMaster(devOpenHelperProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
