/*
 * Produces a DaoSession for Dagger by asking daoMasterProvider for a master and passing it to
 * DatabaseModule.createDaoSession. Every DAO factory here takes a Provider<DaoSession>, so they
 * all sit downstream of this one.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoMaster;
import com.syrorio.raz.db.DaoSession;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DaoSessionProvider implements Factory<DaoSession> {
    private final DatabaseModule databaseModule;
    private final Provider<DaoMaster> daoMasterProvider;

    public DaoSessionProvider(DatabaseModule databaseModule, Provider<DaoMaster> daoMasterProvider) {
        assert databaseModule != null;
        this.databaseModule = databaseModule;
        assert daoMasterProvider != null;
        this.daoMasterProvider = daoMasterProvider;
    }

    public static Factory<DaoSession> create(DatabaseModule databaseModule, Provider<DaoMaster> daoMasterProvider) {
        return new DaoSessionProvider(  databaseModule,  daoMasterProvider);
    }

    /**
     * Proxies {@link DatabaseModule#createDaoSession(DaoMaster)}.
     */
    @Override
    public DaoSession get() {
        // createDaoSession calls master.newSession(), so every get() opens a fresh session, even
        // when the master provider hands back the same master.
        DaoSession provided = databaseModule.createDaoSession(daoMasterProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
