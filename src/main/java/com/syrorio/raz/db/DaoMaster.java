/*
 * Declares a greenDAO schema at version 9 covering five DAO types. It creates and drops their
 * tables in one fixed order and registers each DAO class so the base class can build a shared
 * config map. Sessions handed out by newSession are built from that map. The nested helpers tie
 * table creation to the first open of a database file, and the development helper rebuilds every
 * table when the stored version is older, so stored rows do not survive an upgrade through it.
 */
package com.syrorio.raz.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base class and to every open helper. A database file stored at a lower
     * number makes the helper call onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true this can run against a database that already holds some of these
        // tables. onCreate passes false because a new file holds none.
        ListenLookPracticeEntityDao.createTable(db, ifNotExists);
        StudentEntityDao.createTable(db, ifNotExists);
        DownloadEntityDao.createTable(db, ifNotExists);
        PartsDao.createTable(db, ifNotExists);
        WordTransEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists true keeps an absent table from causing an error, which onUpgrade relies on
        // when it drops everything before recreating.
        ListenLookPracticeEntityDao.dropTable(db, ifExists);
        StudentEntityDao.dropTable(db, ifExists);
        DownloadEntityDao.dropTable(db, ifExists);
        PartsDao.dropTable(db, ifExists);
        WordTransEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, so onCreate or onUpgrade has already run before
        // the session is built.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's adapter so both constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig entry to daoConfigMap. DaoSession looks up all five
        // classes there and clones each result, so a class left out here would make that lookup
        // return null.
        registerDaoClass(ListenLookPracticeEntityDao.class);
        registerDaoClass(StudentEntityDao.class);
        registerDaoClass(DownloadEntityDao.class);
        registerDaoClass(PartsDao.class);
        registerDaoClass(WordTransEntityDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The Session scope lets the session keep loaded entities in an identity scope for its
        // lifetime.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick another scope, such as IdentityScopeType.None to turn entity
        // caching off.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(org.greenrobot.greendao.database.Database, boolean)} in {@link org.greenrobot.greendao.database.DatabaseOpenHelper#onCreate(org.greenrobot.greendao.database.Database)}.
     */
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only when the database file has just been created, so passing false
            // here does not clash with existing tables.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // If the file is stored at version 8 and SCHEMA_VERSION is 9, all five tables are
            // dropped and then rebuilt empty by onCreate.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
