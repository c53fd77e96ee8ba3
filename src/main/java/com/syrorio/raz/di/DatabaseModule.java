/*
 * Holds the construction steps for the local database: an open helper from a Context, a DaoMaster
 * over its writable database, a session from the master, and each DAO read from that session. Each
 * method builds from the result of the one before it, so a caller must follow that order.
 */
package com.syrorio.raz.di;

import android.content.Context;

import com.syrorio.raz.db.DaoMaster;
import com.syrorio.raz.db.DaoSession;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.db.ListenLookPracticeEntityDao;
import com.syrorio.raz.db.PartsDao;
import com.syrorio.raz.db.StudentEntityDao;
import com.syrorio.raz.db.WordTransEntityDao;

public class DatabaseModule {

    DaoMaster.DevOpenHelper createOpenHelper(Context context) {
        // The open helper uses the database name "snowland_db"; passing null for the cursor
        // factory leaves SQLite's default cursors in place.
        return new DaoMaster.DevOpenHelper(context, "snowland_db", null);
    }


    DaoMaster createDaoMaster(DaoMaster.DevOpenHelper helper) {
        // getWritableDatabase() opens the database file here, creating it if needed, so this call
        // does disk I/O and throws if the database cannot be opened.
        return new DaoMaster(helper.getWritableDatabase());
    }

    DaoSession createDaoSession(DaoMaster master) {
        return master.newSession();
    }

    /**
     * This and the DAO methods below only read a DAO off the given session, so DAOs taken from one
     * session share that session.
     */
    StudentEntityDao provideStudentEntityDao(DaoSession session) {
        return session.getStudentEntityDao();
    }

    DownloadEntityDao provideDownloadEntityDao(DaoSession session) {
        return session.getDownloadEntityDao();
    }

    ListenLookPracticeEntityDao provideListenLookPracticeEntityDao(DaoSession session) {
        return session.getListenLookPracticeEntityDao();
    }

    WordTransEntityDao provideWordTransEntityDao(DaoSession session) {
        return session.getWordTransEntityDao();
    }

    PartsDao providePartsDao(DaoSession session) {
        return session.getPartsDao();
    }

}
