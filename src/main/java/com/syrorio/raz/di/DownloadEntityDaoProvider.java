/*
 * Hands out the download-entity DAO to Dagger. Each get() pulls a DaoSession from
 * daoSessionProvider, asks DatabaseModule.provideDownloadEntityDao for that session's DAO, and
 * throws a NullPointerException if none comes back.
 */
package com.syrorio.raz.di;

import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.DownloadEntityDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DownloadEntityDaoProvider implements Factory<DownloadEntityDao> {
    private final DatabaseModule databaseModule;
    private final Provider<DaoSession> daoSessionProvider;

    public DownloadEntityDaoProvider(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {
        assert databaseModule != null;
        this.databaseModule = databaseModule;
        assert daoSessionProvider != null;
        this.daoSessionProvider = daoSessionProvider;
    }

    public static Factory<DownloadEntityDao> create(DatabaseModule databaseModule, Provider<DaoSession> daoSessionProvider) {
        return new DownloadEntityDaoProvider(  databaseModule,  daoSessionProvider);
    }

    /**
     * Proxies {@link DatabaseModule#provideDownloadEntityDao(DaoSession)}.
     */
    @Override
    public DownloadEntityDao get() {
        // The DAO belongs to whichever session the provider returns on this call, so whether
        // separate get() calls share a session depends on daoSessionProvider.
        DownloadEntityDao provided = databaseModule.provideDownloadEntityDao(daoSessionProvider.get());
        if (provided == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return provided;
    }
}
