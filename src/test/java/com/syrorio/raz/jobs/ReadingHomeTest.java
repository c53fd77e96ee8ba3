/*
 * Drives the reading home as two seeded users. The first test waits for the default level's books
 * and counts, searches in SnowlandSearchActivity, and picks a level in SnowlandFilterActivity. It
 * hands the filter's result to the home by hand, then opens a book's room. The second test checks
 * an account shown as not selected and a tap on its book opening ProductsActivity. Ids here come
 * from com.welmerel.smartclass.R, not the module's R.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.ui.presenter.activity.ProductsActivity;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandActivity;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandFilterActivity;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 1: the reading home, its counts and levelled books, search and filter; the account's and a book's lock. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadingHomeTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the
     * activity has no view with it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCountsAndBooksThenSearchAndFilter() {
        Reading.signIn("lihua", "Spring2024");
        SnowlandActivity home = Reading.openReading();

        // the module signs in with the user's phone, then shows the account's counts and the default level's books
        Reading.waitShown(home, "Sam Can Run");
        Reading.waitShown(home, "My Cat");
        assertEquals("7", text(home, R.id.word_count));
        assertEquals("1", text(home, R.id.reading_amount));
        assertTrue(home.findViewById(R.id.account_status).isSelected());
        // find returns null only when no shown TextView has exactly this text.
        assertNull(Reading.find(home.getWindow().getDecorView(), "The Big Red Bus"));

        Harness.click(home.findViewById(R.id.search));
        // nextStarted takes the intent off the queue, so the filter below waits for a new one.
        Intent searching = Reading.nextStarted();
        assertEquals(SnowlandSearchActivity.class.getName(), searching.getComponent().getClassName());
        SnowlandSearchActivity search = Robolectric.buildActivity(SnowlandSearchActivity.class, searching).setup().get();
        ((TextView) search.findViewById(R.id.search_input)).setText("red bus");
        Harness.click(search.findViewById(R.id.search));
        Reading.waitShown(search, "The Big Red Bus");
        assertNull(Reading.find(search.getWindow().getDecorView(), "Sam Can Run"));

        Harness.click(home.findViewById(R.id.filter));
        Intent filtering = Reading.nextStarted();
        SnowlandFilterActivity filter = Robolectric.buildActivity(SnowlandFilterActivity.class, filtering).setup().get();
        Harness.click(Reading.waitShown(filter, "Level B"));
        Harness.click(filter.findViewById(R.id.ok));
        assertTrue(filter.isFinishing());
        // Robolectric does not deliver a finished activity's result on its own; receiveResult
        // matches filtering to its request code and passes the filter's code and intent to the
        // home.
        shadowOf(home).receiveResult(filtering, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        Reading.waitShown(home, "The Big Red Bus");
        assertNull(Reading.find(home.getWindow().getDecorView(), "Sam Can Run"));

        // a book that is open to the account opens its room
        Harness.click(Reading.row(Reading.waitShown(home, "The Big Red Bus")));
        assertEquals(BookDetailActivity.class.getName(), Reading.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anExpiredMembershipShowsLockedAndItsBooksOpenTheProducts() {
        Reading.signIn("wangfang", "123456");
        SnowlandActivity home = Reading.openReading();

        TextView locked = Reading.waitShown(home, "My Cat");
        // isSelected could be false before the account state is applied; waiting for the click
        // listener ties the check below to the loaded state.
        Harness.waitFor("the account's state", () -> home.findViewById(R.id.account_status).hasOnClickListeners(), Reading.WAIT);
        assertFalse(home.findViewById(R.id.account_status).isSelected());
        // A tap on the locked book's row opens the products screen instead of the room.
        Harness.click(Reading.row(locked));
        assertEquals(ProductsActivity.class.getName(), Reading.nextStarted().getComponent().getClassName());
    }
}
