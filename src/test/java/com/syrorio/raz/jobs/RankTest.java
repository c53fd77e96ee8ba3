/*
 * Opens the ranking from a book's room and checks the started intent names RankActivity. It builds
 * that screen, waits for a reader's name and a score on screen, and checks the signed-in reader's
 * own row is gone.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.syrorio.raz.R;
import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.ui.activity.RankActivity;
import com.welmerel.smartclass.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 5: the book's ranking, from its room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RankTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    @Test
    public void theRankingListsTheBestReadersOfTheBook() {
        BookDetailActivity room = BookRoomTest.openBook("Sam Can Run");
        Harness.click(room.findViewById(R.id.ivRank1));
        Intent started = Reading.nextStarted();
        // The intent is checked before building, so a wrong target fails here rather than in
        // setup.
        assertEquals(RankActivity.class.getName(), started.getComponent().getClassName());
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, started).setup().get();

        Reading.waitShown(rank, "wangfang");
        // Each wait matches exact text anywhere on screen, so the score is not tied to the name's
        // row.
        Reading.waitShown(rank, "81");
        // the reader has not read this book aloud: no place of their own
        assertEquals(View.GONE, rank.findViewById(R.id.rlRank).getVisibility());
    }
}
