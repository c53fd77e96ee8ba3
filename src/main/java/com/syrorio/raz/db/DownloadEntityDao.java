/*
 * Maps DownloadEntity objects to the DOWNLOAD_ENTITY SQLite table for greenDAO's AbstractDao.
 * Properties lists each field with its ordinal and column name, and createTable lays the columns
 * out in the same order. bindValues writes the fields into statement slots ordinal + 1, and both
 * readEntity methods read them back at cursor offset + ordinal. These four orders must stay
 * identical: moving a column in only one place would put values into the wrong fields. Every
 * column is nullable; a null field is stored as SQL NULL and read back as null.
 */
package com.syrorio.raz.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_ENTITY".
*/
public class DownloadEntityDao extends AbstractDao<DownloadEntity, Long> {

    /**
     * Same as the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DOWNLOAD_ENTITY";

    /**
     * Properties of entity DownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal, used as the cursor offset and, plus one, as the bind
         * slot; true marks the primary key, which is stored in the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The boxed Integer and Long types let each property be null, matching columns declared
         * without NOT NULL.
         */
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property Pid = new Property(2, Long.class, "pid", false, "PID");
        public final static Property Student_number = new Property(3, String.class, "student_number", false, "STUDENT_NUMBER");
        public final static Property Zipfile = new Property(4, String.class, "zipfile", false, "ZIPFILE");
        public final static Property Pic = new Property(5, String.class, "pic", false, "PIC");
        public final static Property Book_name = new Property(6, String.class, "book_name", false, "BOOK_NAME");
        public final static Property Orientation = new Property(7, Integer.class, "orientation", false, "ORIENTATION");
        public final static Property Bid = new Property(8, Integer.class, "bid", false, "BID");
        public final static Property Cat_name = new Property(9, String.class, "cat_name", false, "CAT_NAME");
        public final static Property Time = new Property(10, Long.class, "time", false, "TIME");
        public final static Property Username = new Property(11, String.class, "username", false, "USERNAME");
    }


    public DownloadEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so a row inserted
        // with a NULL id gets a new number; without AUTOINCREMENT, the number of a deleted last
        // row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER," + // 1: status
                "\"PID\" INTEGER," + // 2: pid
                "\"STUDENT_NUMBER\" TEXT," + // 3: student_number
                "\"ZIPFILE\" TEXT," + // 4: zipfile
                "\"PIC\" TEXT," + // 5: pic
                "\"BOOK_NAME\" TEXT," + // 6: book_name
                "\"ORIENTATION\" INTEGER," + // 7: orientation
                "\"BID\" INTEGER," + // 8: bid
                "\"CAT_NAME\" TEXT," + // 9: cat_name
                "\"TIME\" INTEGER," + // 10: time
                "\"USERNAME\" TEXT );"); // 11: username
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadEntity entity) {
        // Statements can be reused between entities; clearing resets every slot to NULL, so a
        // field that is null now is not stored with the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so on insert SQLite picks the row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // Integer values are widened to long because the statement binds integers only through
            // bindLong; e.g. status 3 is stored as 3L.
            stmt.bindLong(2, status);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String student_number = entity.getStudent_number();
        if (student_number != null) {
            stmt.bindString(4, student_number);
        }
 
        String zipfile = entity.getZipfile();
        if (zipfile != null) {
            stmt.bindString(5, zipfile);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(7, book_name);
        }
 
        Integer orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindLong(8, orientation);
        }
 
        Integer bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(9, bid);
        }
 
        String cat_name = entity.getCat_name();
        if (cat_name != null) {
            stmt.bindString(10, cat_name);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(11, time);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            // Slot 12 is username's ordinal 11 plus one, the last of the twelve columns.
            stmt.bindString(12, username);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadEntity entity) {
        // Same bindings for the platform SQLiteStatement; any change to the slot layout must be
        // made in both bindValues methods.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(3, pid);
        }
 
        String student_number = entity.getStudent_number();
        if (student_number != null) {
            stmt.bindString(4, student_number);
        }
 
        String zipfile = entity.getZipfile();
        if (zipfile != null) {
            stmt.bindString(5, zipfile);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(6, pic);
        }
 
        String book_name = entity.getBook_name();
        if (book_name != null) {
            stmt.bindString(7, book_name);
        }
 
        Integer orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindLong(8, orientation);
        }
 
        Integer bid = entity.getBid();
        if (bid != null) {
            stmt.bindLong(9, bid);
        }
 
        String cat_name = entity.getCat_name();
        if (cat_name != null) {
            stmt.bindString(10, cat_name);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(11, time);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(12, username);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DownloadEntity readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, because getInt and getLong give 0 for NULL,
        // which would turn a missing status or time into 0.
        DownloadEntity entity = new DownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // student_number
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // zipfile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // pic
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // book_name
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // orientation
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // bid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cat_name
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // time
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // username
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DownloadEntity entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructor call
        // above, so every field, id included, is overwritten.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setPid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStudent_number(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setZipfile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBook_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrientation(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setCat_name(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setUsername(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadEntity entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so after insert its id matches the
        // stored row; e.g. an insert that gets rowid 7 leaves getId() returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadEntity entity) {
        // Null-safe: a null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadEntity entity) {
        // Requires a non-null entity; unlike getKey, it does not check for null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the entity has setters, so the in-place readEntity can refill it.
        return true;
    }
    
}
