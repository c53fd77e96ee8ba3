/*
 * Robolectric tests that store rows through a greenDAO session and read them back: a word with its
 * parts, a practice row, a download row written twice and a student row. setUp builds every table
 * in a new in-memory database before each test, so each test starts with no rows.
 */
package com.syrorio.raz.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RazDatabaseTest {
    private DaoSession session;

    @Before
    public void setUp() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // false creates the tables without an if-not-exists check, which the new database does not
        // need.
        DaoMaster.createAllTables(new org.greenrobot.greendao.database.StandardDatabase(db), false);
        session = new DaoMaster(db).newSession();
    }

    @Test
    public void wordWithPartsRoundTrips() {
        WordTransEntity word = new WordTransEntity();
        word.word_name = "apple";
        word.ph_en = "ˈæpl";
        word.add_time = 42;
        // The insert fills word.id, which the part below takes as its link to the word.
        session.getWordTransEntityDao().insert(word);

        Parts part = new Parts(null, word.id, "n.", Arrays.asList("苹果", "苹果树"));
        session.getPartsDao().insert(part);
        // Clearing the session's cached entities makes the query below read from the database
        // instead of handing back the objects inserted above.
        session.clear();

        WordTransEntity loaded = session.getWordTransEntityDao().queryBuilder()
                .where(WordTransEntityDao.Properties.Word_name.eq("apple")).unique();
        assertEquals("ˈæpl", loaded.ph_en);
        assertEquals(42, loaded.add_time);
        // Loaded through the word's relation to its parts, by the word id.
        List<Parts> parts = loaded.getParts();
        assertEquals(1, parts.size());
        // Both meanings come back in their order, so the list survives storage as a whole.
        assertEquals(Arrays.asList("苹果", "苹果树"), parts.get(0).means);
    }

    @Test
    public void practiceAndDownloadAndStudentRows() {
        ListenLookPracticeEntity practice = new ListenLookPracticeEntity();
        practice.setPid(1007L);
        practice.setCurrentPosition(3);
        practice.setScore("88");
        session.getListenLookPracticeEntityDao().insert(practice);
        List<ListenLookPracticeEntity> rows = session.getListenLookPracticeEntityDao().queryBuilder()
                .where(ListenLookPracticeEntityDao.Properties.Pid.eq(1007L)).list();
        assertEquals(1, rows.size());
        assertEquals(3, rows.get(0).getCurrentPosition());
        assertEquals("88", rows.get(0).getScore());
        // A field that was never set reads back as null.
        assertNull(rows.get(0).fluency);

        DownloadEntity download = new DownloadEntity();
        download.setId(1234L);
        download.setBid(34);
        download.setStatus(1);
        session.getDownloadEntityDao().insertOrReplace(download);
        download.setStatus(4);
        // The second insertOrReplace uses the same key 1234, so it replaces the row: the count
        // stays at 1 and the status is the later value, 4.
        session.getDownloadEntityDao().insertOrReplace(download);
        assertEquals(1, session.getDownloadEntityDao().count());
        assertEquals(Integer.valueOf(4), session.getDownloadEntityDao().load(1234L).getStatus());

        // A null id lets the database assign the key.
        session.getStudentEntityDao().insert(new StudentEntity(null, "13800000000", "Lily", "p.png"));
        StudentEntity student = session.getStudentEntityDao().queryBuilder()
                .where(StudentEntityDao.Properties.Username.eq("13800000000")).unique();
        assertEquals("Lily", student.name);
    }
}
