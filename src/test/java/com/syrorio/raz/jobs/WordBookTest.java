/*
 * Opens a book in read-aloud practice, finds the practice page whose word view shows run, taps Run
 * through that view's listener, and checks the word, pronunciation and star in the translate
 * dialog. The first click on the star adds run to the stub server's word book for the account and
 * to the local word table. A second click takes it out of both, leaving only cat.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.db.WordTransEntityDao;
import com.syrorio.raz.ui.activity.TranslateDialogActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.ui.fragment.ListenLookPracticeFragment;
import com.welmerel.smartclass.Harness;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import me.solidev.library.GetWordTextView;
import stubserver.Store;

/** Job 7: a word tapped in the practice looked up, added to the word book and taken out again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WordBookTest {

    /**
     * The stub server's store, read to see the account's word book.
     */
    private Store store;

    @Before
    public void setUp() throws Exception {
        store = Reading.reset().store();
    }

    @After
    public void tearDown() {
        // Destroys the screens the test opened, so their event bus subscriptions don't hold events
        // back in a later test.
        Harness.closeAll();
    }

    @Test
    public void aTappedWordIsLookedUpAddedThenRemoved() throws ReflectiveOperationException {
        ListenLookPractiseActivity reading = ReadAloudTest.readAloud(BookRoomTest.openBook("Sam Can Run"));
        // The page fragment and its word view appear only after loading, so the main looper runs
        // until page finds them.
        Harness.waitFor("the page's text", () -> page(reading) != null && page(reading).wordTextView != null, Reading.WAIT);
        TranslateDialogActivity word = tap(page(reading).wordTextView, "Run");

        Reading.waitShown(word, "run");
        Reading.waitShown(word, "美/rʌn/");
        // The dialog fills in after the lookup, and the star is clicked only once it is on screen.
        Harness.waitFor("the star", () -> word.findViewById(R.id.sbFavorite).isShown(), Reading.WAIT);

        Harness.click(word.findViewById(R.id.sbFavorite));
        // The first click stars the word, which must reach both the server's word book and the
        // local table.
        Harness.waitFor("the word added", () -> store.readingWordBook("13800000001").contains("run"), Reading.WAIT);
        assertTrue(wordKept("run"));

        // A second click on the same star unstars the word.
        Harness.click(word.findViewById(R.id.sbFavorite));
        Harness.waitFor("the word taken out", () -> !store.readingWordBook("13800000001").contains("run"), Reading.WAIT);
        assertFalse(wordKept("run"));
        // Only cat is left, so taking run out removed nothing else.
        assertEquals(Arrays.asList("cat"), store.readingWordBook("13800000001"));
    }

    /**
     * The manager can hold several practice fragments. This answers the first one whose word view
     * text contains run, or null while none does yet.
     */
    private static ListenLookPracticeFragment page(ListenLookPractiseActivity reading) {
        for (android.support.v4.app.Fragment fragment : reading.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ListenLookPracticeFragment && ((ListenLookPracticeFragment) fragment).wordTextView != null
                    && ((ListenLookPracticeFragment) fragment).wordTextView.getText().toString().contains("run")) {
                return (ListenLookPracticeFragment) fragment;
            }
        }
        return null;
    }

    /**
     * The reader taps the word on the page: the word view reports it to the listener the page gave it (under
     * Robolectric the text has no glyph widths, so a touch can't be placed on one word). The dialog it opens.
     */
    private static TranslateDialogActivity tap(GetWordTextView text, String word) throws ReflectiveOperationException {
        // The listener field is private, so it is read by reflection and called directly with the
        // word.
        Field listener = GetWordTextView.class.getDeclaredField("listener");
        listener.setAccessible(true);
        ((GetWordTextView.OnWordClickListener) listener.get(text)).onClick(word);
        Intent started = Reading.nextStarted();
        // The lookup must carry the tapped word lower-cased: tapping Run must send run.
        assertEquals(word.toLowerCase(), started.getStringExtra("word"));
        // Starts the dialog activity from that intent, as Android would.
        return Robolectric.buildActivity(TranslateDialogActivity.class, started).setup().get();
    }

    private static boolean wordKept(String word) {
        // Counts the rows in the local word table whose name equals the word. Any row means the
        // word is kept.
        return SnowlandInitializer.getInstance().getmApplicationComponent().getWordTransDao().queryBuilder()
                .where(WordTransEntityDao.Properties.Word_name.eq(word)).count() > 0;
    }
}
