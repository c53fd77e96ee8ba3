/*
 * Maps ListenLookPracticeEntity to the LISTEN_LOOK_PRACTICE_ENTITY table for greenDAO. The nine
 * Properties, the columns of createTable, the bind slots (ordinal + 1) and the cursor offsets
 * (offset + ordinal) all follow one order. currentPosition is the only field that can never be
 * null: it is declared NOT NULL, always bound and read without a NULL check. All other fields map
 * null to SQL NULL and back.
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
 * DAO for table "LISTEN_LOOK_PRACTICE_ENTITY".
*/
public class ListenLookPracticeEntityDao extends AbstractDao<ListenLookPracticeEntity, Long> {

    public static final String TABLENAME = "LISTEN_LOOK_PRACTICE_ENTITY";

    /**
     * Properties of entity ListenLookPracticeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset of the key and, plus one, its bind slot.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, Long.class, "pid", false, "PID");
        /**
         * int.class rather than a boxed type marks the property as non-null, in line with the NOT
         * NULL column.
         */
        public final static Property CurrentPosition = new Property(2, int.class, "currentPosition", false, "CURRENT_POSITION");
        public final static Property Score = new Property(3, String.class, "score", false, "SCORE");
        public final static Property Mp3Path = new Property(4, String.class, "mp3Path", false, "MP3_PATH");
        public final static Property Star = new Property(5, String.class, "star", false, "STAR");
        public final static Property Fluency = new Property(6, String.class, "fluency", false, "FLUENCY");
        public final static Property Integrity = new Property(7, String.class, "integrity", false, "INTEGRITY");
        public final static Property Pronunciation = new Property(8, String.class, "pronunciation", false, "PRONUNCIATION");
    }


    public ListenLookPracticeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ListenLookPracticeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses an id, even after the highest row is deleted;
        // e.g. after inserting rows 1 to 3 and deleting row 3, the next insert gets 4.
        db.execSQL("CREATE TABLE " + constraint + "\"LISTEN_LOOK_PRACTICE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PID\" INTEGER," + // 1: pid
                "\"CURRENT_POSITION\" INTEGER NOT NULL," + // 2: currentPosition
                "\"SCORE\" TEXT," + // 3: score
                "\"MP3_PATH\" TEXT," + // 4: mp3Path
                "\"STAR\" TEXT," + // 5: star
                "\"FLUENCY\" TEXT," + // 6: fluency
                "\"INTEGRITY\" TEXT," + // 7: integrity
                "\"PRONUNCIATION\" TEXT );"); // 8: pronunciation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LISTEN_LOOK_PRACTICE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ListenLookPracticeEntity entity) {
        // The statement may be reused; clearing sets all nine slots to NULL, so null fields that
        // are skipped below do not keep old values.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, which lets SQLite choose the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        // Bound without a check because an int cannot be null; a default object writes 0 here,
        // which satisfies NOT NULL.
        stmt.bindLong(3, entity.getCurrentPosition());
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(4, score);
        }
 
        String mp3Path = entity.getMp3Path();
        if (mp3Path != null) {
            stmt.bindString(5, mp3Path);
        }
 
        String star = entity.getStar();
        if (star != null) {
            stmt.bindString(6, star);
        }
 
        String fluency = entity.getFluency();
        if (fluency != null) {
            stmt.bindString(7, fluency);
        }
 
        String integrity = entity.getIntegrity();
        if (integrity != null) {
            stmt.bindString(8, integrity);
        }
 
        String pronunciation = entity.getPronunciation();
        if (pronunciation != null) {
            // Slot 9 is the last column, pronunciation's ordinal 8 plus one.
            stmt.bindString(9, pronunciation);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ListenLookPracticeEntity entity) {
        // Same layout for the platform statement type; both methods must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long pid = entity.getPid();
        if (pid != null) {
            stmt.bindLong(2, pid);
        }
 
        stmt.bindLong(3, entity.getCurrentPosition());
 
        String score = entity.getScore();
        if (score != null) {
            stmt.bindString(4, score);
        }
 
        String mp3Path = entity.getMp3Path();
        if (mp3Path != null) {
            stmt.bindString(5, mp3Path);
        }
 
        String star = entity.getStar();
        if (star != null) {
            stmt.bindString(6, star);
        }
 
        String fluency = entity.getFluency();
        if (fluency != null) {
            stmt.bindString(7, fluency);
        }
 
        String integrity = entity.getIntegrity();
        if (integrity != null) {
            stmt.bindString(8, integrity);
        }
 
        String pronunciation = entity.getPronunciation();
        if (pronunciation != null) {
            stmt.bindString(9, pronunciation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ListenLookPracticeEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes the fields in column order. Each nullable column is tested with
        // isNull, so NULL becomes null rather than 0. currentPosition is read with getInt
        // directly, since its NOT NULL column always holds a value.
        ListenLookPracticeEntity entity = new ListenLookPracticeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // pid
            cursor.getInt(offset + 2), // currentPosition
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // score
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mp3Path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // star
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fluency
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // integrity
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pronunciation
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ListenLookPracticeEntity entity, int offset) {
        // Overwrites every field of the given object, id included, from the same offsets.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCurrentPosition(cursor.getInt(offset + 2));
        entity.setScore(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMp3Path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFluency(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntegrity(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPronunciation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ListenLookPracticeEntity entity, long rowId) {
        // Stores the assigned row id in the entity and returns it as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ListenLookPracticeEntity entity) {
        // Returns null for a null entity or for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ListenLookPracticeEntity entity) {
        // The entity must not be null here; a null id means it has not been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities can be refilled in place through the setter-based readEntity.
        return true;
    }
    
}
