/*
 * Maps WordTransEntity objects to rows of the WORD_TRANS_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the schema. The bindValues
 * methods write an entity's fields into an insert or update statement. The readEntity methods
 * build or refresh an entity from a cursor. One column order ties all of these together: the
 * column order in createTable, the 1-based bind indices, the 0-based cursor offsets and the
 * Properties ordinals must all agree. Adding or moving a column means changing all four in step.
 */
package com.syrorio.raz.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WordTransEntityDao extends AbstractDao<WordTransEntity, Long> {

    public static final String TABLENAME = "WORD_TRANS_ENTITY";
    /**
     * Only the two-argument constructor sets this, so with the one-argument constructor
     * attachEntity hands the entity a null session.
     */
    private DaoSession daoSession;

    public WordTransEntityDao(DaoConfig config) {
        super(config);
    }

    public WordTransEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Passing ifNotExists as true prepends "IF NOT EXISTS " so a repeated call on an existing
     * table does nothing instead of failing. Only WORD_NAME and ADD_TIME are NOT NULL; every other
     * text column may hold NULL. A column's position in this statement is its cursor offset in
     * readEntity, and that offset plus one is its bind index.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"WORD_TRANS_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD_NAME\" TEXT NOT NULL ," + // 1: word_name
                "\"PH_EN\" TEXT," + // 2: ph_en
                "\"PH_AM\" TEXT," + // 3: ph_am
                "\"PH_EN_MP3\" TEXT," + // 4: ph_en_mp3
                "\"PH_AM_MP3\" TEXT," + // 5: ph_am_mp3
                "\"WORD_PL\" TEXT," + // 6: word_pl
                "\"WORD_THIRD\" TEXT," + // 7: word_third
                "\"WORD_PAST\" TEXT," + // 8: word_past
                "\"WORD_ING\" TEXT," + // 9: word_ing
                "\"WORD_DONE\" TEXT," + // 10: word_done
                "\"WORD_ER\" TEXT," + // 11: word_er
                "\"WORD_EST\" TEXT," + // 12: word_est
                "\"ADD_TIME\" INTEGER NOT NULL );"); // 13: add_time
    }

    /**
     * With ifExists as true, dropping a missing table is a no-op; with false, the statement fails
     * when the table is absent.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WORD_TRANS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WordTransEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite assigns the next AUTOINCREMENT value,
        // which updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // word_name is bound with no null check, matching its NOT NULL column, so it must be set
        // before the entity is written.
        stmt.bindString(2, entity.getWord_name());

        String ph_en = entity.getPh_en();
        if (ph_en != null) {
            stmt.bindString(3, ph_en);
        }

        String ph_am = entity.getPh_am();
        if (ph_am != null) {
            stmt.bindString(4, ph_am);
        }

        String ph_en_mp3 = entity.getPh_en_mp3();
        if (ph_en_mp3 != null) {
            stmt.bindString(5, ph_en_mp3);
        }

        String ph_am_mp3 = entity.getPh_am_mp3();
        if (ph_am_mp3 != null) {
            stmt.bindString(6, ph_am_mp3);
        }

        String word_pl = entity.getWord_pl();
        if (word_pl != null) {
            stmt.bindString(7, word_pl);
        }

        String word_third = entity.getWord_third();
        if (word_third != null) {
            stmt.bindString(8, word_third);
        }

        String word_past = entity.getWord_past();
        if (word_past != null) {
            stmt.bindString(9, word_past);
        }

        String word_ing = entity.getWord_ing();
        if (word_ing != null) {
            stmt.bindString(10, word_ing);
        }

        String word_done = entity.getWord_done();
        if (word_done != null) {
            stmt.bindString(11, word_done);
        }

        String word_er = entity.getWord_er();
        if (word_er != null) {
            stmt.bindString(12, word_er);
        }

        String word_est = entity.getWord_est();
        if (word_est != null) {
            stmt.bindString(13, word_est);
        }
        // add_time is a primitive long, so it is always bound and satisfies the NOT NULL
        // constraint; an unset value binds as 0.
        stmt.bindLong(14, entity.getAdd_time());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WordTransEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getWord_name());

        String ph_en = entity.getPh_en();
        if (ph_en != null) {
            stmt.bindString(3, ph_en);
        }

        String ph_am = entity.getPh_am();
        if (ph_am != null) {
            stmt.bindString(4, ph_am);
        }

        String ph_en_mp3 = entity.getPh_en_mp3();
        if (ph_en_mp3 != null) {
            stmt.bindString(5, ph_en_mp3);
        }

        String ph_am_mp3 = entity.getPh_am_mp3();
        if (ph_am_mp3 != null) {
            stmt.bindString(6, ph_am_mp3);
        }

        String word_pl = entity.getWord_pl();
        if (word_pl != null) {
            stmt.bindString(7, word_pl);
        }

        String word_third = entity.getWord_third();
        if (word_third != null) {
            stmt.bindString(8, word_third);
        }

        String word_past = entity.getWord_past();
        if (word_past != null) {
            stmt.bindString(9, word_past);
        }

        String word_ing = entity.getWord_ing();
        if (word_ing != null) {
            stmt.bindString(10, word_ing);
        }

        String word_done = entity.getWord_done();
        if (word_done != null) {
            stmt.bindString(11, word_done);
        }

        String word_er = entity.getWord_er();
        if (word_er != null) {
            stmt.bindString(12, word_er);
        }

        String word_est = entity.getWord_est();
        if (word_est != null) {
            stmt.bindString(13, word_est);
        }
        stmt.bindLong(14, entity.getAdd_time());
    }

    @Override
    protected final void attachEntity(WordTransEntity entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public WordTransEntity readEntity(Cursor cursor, int offset) {
        WordTransEntity entity = new WordTransEntity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1), // word_name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ph_en
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ph_am
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ph_en_mp3
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ph_am_mp3
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // word_pl
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // word_third
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // word_past
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // word_ing
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // word_done
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // word_er
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // word_est
                cursor.getLong(offset + 13) // add_time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WordTransEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWord_name(cursor.getString(offset + 1));
        entity.setPh_en(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPh_am(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPh_en_mp3(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPh_am_mp3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWord_pl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setWord_third(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWord_past(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWord_ing(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setWord_done(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setWord_er(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWord_est(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAdd_time(cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(WordTransEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(WordTransEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(WordTransEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Properties of entity WordTransEntity, mapping each field to its column. */
    public static class Properties {
        /**
         * The first argument is the cursor offset from createTable, true marks the primary key,
         * and "_id" is the column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Word_name = new Property(1, String.class, "word_name", false, "WORD_NAME");
        public final static Property Ph_en = new Property(2, String.class, "ph_en", false, "PH_EN");
        public final static Property Ph_am = new Property(3, String.class, "ph_am", false, "PH_AM");
        public final static Property Ph_en_mp3 = new Property(4, String.class, "ph_en_mp3", false, "PH_EN_MP3");
        public final static Property Ph_am_mp3 = new Property(5, String.class, "ph_am_mp3", false, "PH_AM_MP3");
        public final static Property Word_pl = new Property(6, String.class, "word_pl", false, "WORD_PL");
        public final static Property Word_third = new Property(7, String.class, "word_third", false, "WORD_THIRD");
        public final static Property Word_past = new Property(8, String.class, "word_past", false, "WORD_PAST");
        public final static Property Word_ing = new Property(9, String.class, "word_ing", false, "WORD_ING");
        public final static Property Word_done = new Property(10, String.class, "word_done", false, "WORD_DONE");
        public final static Property Word_er = new Property(11, String.class, "word_er", false, "WORD_ER");
        public final static Property Word_est = new Property(12, String.class, "word_est", false, "WORD_EST");
        /**
         * The primitive long type matches the NOT NULL ADD_TIME column.
         */
        public final static Property Add_time = new Property(13, long.class, "add_time", false, "ADD_TIME");
    }

}
