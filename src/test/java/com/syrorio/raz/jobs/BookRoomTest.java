/*
 * Opens a book's room as the reading home's list does and checks what the download left behind.
 * openBook signs in, opens the home and taps the row showing the title. It builds
 * BookDetailActivity from the intent that tap started and waits for the room's parts to show. The
 * test then checks the word count on screen, FileUtil's download check and the one DownloadEntity
 * row for the book.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.db.DownloadEntity;
import com.syrorio.raz.db.DownloadEntityDao;
import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.util.FileUtil;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 2: a book's room from the home's list, its package downloaded, unpacked and kept in snowland_db. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BookRoomTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    /** The home's book opened as its list opens it: the book's room, once its package is on the device. */
    static BookDetailActivity openBook(String title) {
        Reading.signIn("lihua", "Spring2024");
        return openBook(Reading.openReading(), title);
    }

    /** The book opened from the reading home's list. */
    static BookDetailActivity openBook(SnowlandActivity home, String title) {
        // row climbs from the matching text to the list's direct child, so the tap lands on the
        // whole row.
        View row = Reading.row(Reading.waitShown(home, title));
        Harness.click(row);
        BookDetailActivity room = Robolectric.buildActivity(BookDetailActivity.class, Reading.nextStarted()).setup().get();
        // The parts view turning visible is the sign the package is ready; the wait fails after
        // Reading.WAIT, 10 seconds.
        Harness.waitFor("the book's parts", () -> room.findViewById(R.id.activity_book_room_ui2).getVisibility() == View.VISIBLE,
                Reading.WAIT);
        return room;
    }

    @Test
    public void theBookIsDownloadedUnpackedAndKept() {
        BookDetailActivity room = openBook("Sam Can Run");

        assertEquals("6", ((TextView) room.findViewById(R.id.activity_book_room_words)).getText().toString());
        String student = SnowlandInitializer.getInstance().getmApplicationComponent().getUserConfig().getStudentNumber();
        assertTrue(FileUtil.isBookDownload(1, student));
        DownloadEntity kept = SnowlandInitializer.getInstance().getmApplicationComponent().getDownloadDao().queryBuilder()
                .where(DownloadEntityDao.Properties.Bid.eq(1)).unique();
        assertEquals(4, (int) kept.getStatus());
        assertEquals("Sam Can Run", kept.getBook_name());
    }
}
