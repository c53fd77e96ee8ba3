/*
 * Maps Parts to the PARTS table for greenDAO, passing the means list through a MeansConverter on
 * every write and read so that the column holds one string. It also resolves the parts of one
 * word: _queryWordTransEntity_Parts builds a query on WORD_ID once, keeps it, and runs a
 * per-thread copy with the word id as its parameter. Bind slots are the property ordinal + 1 and
 * cursor columns are offset + ordinal, in the order createTable declares them.
 */
package com.syrorio.raz.db;

import java.util.List;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "PARTS".
*/
public class PartsDao extends AbstractDao<Parts, Long> {

    public static final String TABLENAME = "PARTS";

    /**
     * Properties of entity Parts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property WordId = new Property(1, Long.class, "wordId", false, "WORD_ID");
        public final static Property Part = new Property(2, String.class, "part", false, "PART");
        /**
         * Declared as String because the column stores the converted text, not the list.
         */
        public final static Property Means = new Property(3, String.class, "means", false, "MEANS");
    }

    /**
     * One converter instance serves every bind and read, since it has no fields.
     */
    private final Parts.MeansConverter meansConverter = new Parts.MeansConverter();
    /**
     * Built lazily by _queryWordTransEntity_Parts and reused on every later call.
     */
    private Query<Parts> wordTransEntity_PartsQuery;

    public PartsDao(DaoConfig config) {
        super(config);
    }
    
    public PartsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps ids from being reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"PARTS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD_ID\" INTEGER," + // 1: wordId
                "\"PART\" TEXT," + // 2: part
                "\"MEANS\" TEXT );"); // 3: means
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Parts entity) {
        // Clearing first makes every null field that is skipped bind as NULL, rather than keep a
        // value from the last entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long wordId = entity.getWordId();
        if (wordId != null) {
            stmt.bindLong(2, wordId);
        }
 
        String part = entity.getPart();
        if (part != null) {
            stmt.bindString(3, part);
        }
 
        List<String> means = entity.getMeans();
        if (means != null) {
            // A non-null list is joined into one string; e.g. the list [run, flee] is stored as
            // "run", a newline, then "flee".
            stmt.bindString(4, meansConverter.convertToDatabaseValue(means));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Parts entity) {
        // Same bindings for the platform statement; keep both methods in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long wordId = entity.getWordId();
        if (wordId != null) {
            stmt.bindLong(2, wordId);
        }
 
        String part = entity.getPart();
        if (part != null) {
            stmt.bindString(3, part);
        }
 
        List<String> means = entity.getMeans();
        if (means != null) {
            stmt.bindString(4, meansConverter.convertToDatabaseValue(means));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Parts readEntity(Cursor cursor, int offset) {
        // The converter runs only when MEANS is not NULL, so a NULL column gives a null list.
        Parts entity = new Parts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // part
            cursor.isNull(offset + 3) ? null : meansConverter.convertToEntityProperty(cursor.getString(offset + 3)) // means
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Parts entity, int offset) {
        // Overwrites all four fields in place, reading from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWordId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPart(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMeans(cursor.isNull(offset + 3) ? null : meansConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Parts entity, long rowId) {
        // Copies the new rowid into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Parts entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Parts entity) {
        // Needs a non-null entity; a null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "parts" to-many relationship of WordTransEntity. */
    public List<Parts> _queryWordTransEntity_Parts(Long wordId) {
        // The lock stops two threads from both building and storing the query at once; the query
        // is built only on the first call.
        synchronized (this) {
            if (wordTransEntity_PartsQuery == null) {
                QueryBuilder<Parts> queryBuilder = queryBuilder();
                // eq(null) is a placeholder: the single parameter is set on each call with
                // setParameter(0, wordId).
                queryBuilder.where(Properties.WordId.eq(null));
                wordTransEntity_PartsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for this thread, so setting its parameter does not disturb
        // a call running on another thread.
        Query<Parts> query = wordTransEntity_PartsQuery.forCurrentThread();
        query.setParameter(0, wordId);
        // Returns every Parts row whose WORD_ID equals wordId.
        return query.list();
    }

}
