/*
 * Checks the lesson calendar opened from the live tab in four ways: which days of the shown month
 * carry a dot, that tapping a day lists only that day's lessons, how the chosen cell is drawn, and
 * that a month without lessons gets no dots. setUp opens the calendar before each test. dayViews
 * walks the view tree for the library's day cells, dateOf reads each cell's date by reflection,
 * and marked collects the days of one month whose text carries a DotSpan. Expected dots are
 * computed from LESSONS against the current clock. drawn counts the pixels near a colour in an
 * off-screen rendering of one cell.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveCalendarActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 7: the lesson calendar marks the days of a month with lessons of the user's courses; a chosen day shows chosen and lists its lessons. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class CalendarTest extends LiveCase {

    /** When the lessons of lihua's course begin, in minutes from now (the seed's). */
    private static final int[] LESSONS = {-4320, -120, -10, 5, 2880};

    /**
     * Set anew by setUp, as JUnit builds a fresh instance for each test.
     */
    private LiveCalendarActivity calendar;
    private MaterialCalendarView view;

    @Before
    public void setUp() throws Exception {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.calendar));
        // Takes the screen the calendar button started, waiting up to ten seconds for it.
        calendar = Harness.next(home, 10_000);
        view = calendar.findViewById(R.id.calendarView);
    }

    /** The day cells of the calendar (of every page the pager holds). */
    private static void dayViews(View root, List<CheckedTextView> found) {
        // Cells are matched by class simple name, not by type. Every page the pager keeps is
        // searched, so cells of neighbouring months come back too and callers must filter by
        // month.
        if (root.getClass().getSimpleName().equals("DayView")) {
            found.add((CheckedTextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                dayViews(((ViewGroup) root).getChildAt(i), found);
            }
        }
    }

    private static CalendarDay dateOf(CheckedTextView day) {
        try {
            // The date is read through a method named getDate. Any lookup or invoke failure
            // becomes an AssertionError, so the helper needs no throws clause.
            Method getDate = day.getClass().getMethod("getDate");
            getDate.setAccessible(true);
            return (CalendarDay) getDate.invoke(day);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The days of the month (year, 0-based month) that show a dot. */
    private Set<Integer> marked(int year, int month) {
        List<CheckedTextView> days = new ArrayList<>();
        dayViews(view, days);
        Set<Integer> marked = new TreeSet<>();
        for (CheckedTextView day : days) {
            CalendarDay date = dateOf(day);
            CharSequence text = day.getText();
            // Cells of other months on neighbouring pages are dropped. A cell counts only when its
            // text is Spanned and at least one DotSpan covers some of it.
            if (date.getYear() == year && date.getMonth() == month && text instanceof Spanned
                    && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0) {
                marked.add(date.getDay());
            }
        }
        return marked;
    }

    private static Calendar minutesFromNow(int minutes) {
        // A fresh Calendar on each call, so shifts never pile up on a shared instance.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutes);
        return at;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMonthsLessonDaysAreMarkedAndADayListsItsLessons() {
        Calendar now = Calendar.getInstance();
        Set<Integer> expected = new TreeSet<>();
        for (int minutes : LESSONS) {
            Calendar at = minutesFromNow(minutes);
            // Only lessons that fall in the current month can show dots on this page. For example,
            // the lesson at -4320 minutes, three days back, counts only when today is the fourth
            // of the month or later. Several lessons on one day collapse into one entry of the
            // set.
            if (at.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                expected.add(at.get(Calendar.DAY_OF_MONTH));
            }
        }
        // Polls until the marked set equals the expected one exactly, so a missing dot or an extra
        // one both keep it waiting up to the ten-second limit.
        Harness.waitFor("the lesson days marked", () -> marked(now.get(Calendar.YEAR), now.get(Calendar.MONTH)).equals(expected), 10_000);

        // the day of the fifth lesson, two days on
        Calendar fifth = minutesFromNow(LESSONS[4]);
        // Pages the calendar to the month of the fifth lesson, which may be the next month, so
        // that its cell is in the view tree before the search below.
        view.setCurrentDate(CalendarDay.from(fifth));
        List<CheckedTextView> days = new ArrayList<>();
        dayViews(view, days);
        CheckedTextView chosen = null;
        for (CheckedTextView day : days) {
            if (dateOf(day).equals(CalendarDay.from(fifth))) {
                // Clicked as a user would, and kept so its drawing can be checked after the list
                // updates.
                Harness.click(day);
                chosen = day;
                break;
            }
        }
        Live.waitShown(calendar, "第5课 相交线与平行线");
        // The third lesson, ten minutes ago and so today with local time at noon, must not be
        // listed for a day two days later.
        assertNull(Harness.textView(calendar.getWindow().getDecorView(), "第3课 一元一次方程"));

        // the chosen day's cell is drawn in the selection's colour, its number in another colour over it
        int selection = calendar.getResources().getColor(R.color.colorPrimary);
        assertTrue(chosen.isChecked());
        // For a 40 by 40 cell, for example, more than 160 of its 1600 pixels must be near the
        // primary colour.
        assertTrue(drawn(chosen, selection) > chosen.getWidth() * chosen.getHeight() / 10);
        // The text colour must differ from the selection colour and still show in at least one
        // pixel, so the number stays visible over the fill.
        assertTrue(chosen.getCurrentTextColor() != selection && drawn(chosen, chosen.getCurrentTextColor()) > 0);
    }

    /** How many pixels of the day cell, drawn by itself, are of the colour (or near it, as its number's edges blend). */
    private static int drawn(View day, int color) {
        Bitmap bitmap = Bitmap.createBitmap(day.getWidth(), day.getHeight(), Bitmap.Config.ARGB_8888);
        // The cell draws only itself onto a bitmap of its own size. This relies on the native
        // graphics mode set on the test that calls it.
        day.draw(new Canvas(bitmap));
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            boolean near = true;
            for (int shift = 0; shift <= 24; shift += 8) {
                // Each of the four 8-bit channels, blue at shift 0 up to alpha at 24, must lie
                // within 48 of the target's. For example, red 0xC0 against a target red of 0xFF
                // differs by 63, so that pixel is not counted.
                near &= Math.abs((pixel >>> shift & 0xFF) - (color >>> shift & 0xFF)) <= 48;
            }
            count += near ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aMonthWithoutLessonsHasNoMarks() {
        Calendar later = Calendar.getInstance();
        // Three months ahead lies beyond every offset in LESSONS, which span only a few days
        // around now.
        later.add(Calendar.MONTH, 3);
        view.setCurrentDate(CalendarDay.from(later));
        long end = System.currentTimeMillis() + 2_000;
        // Waits a fixed two seconds by polling the clock, since nothing visible marks the month's
        // answer arriving; checking at once could pass before any dots were drawn.
        Harness.waitFor("the month's answer", () -> System.currentTimeMillis() > end, 5_000);
        assertTrue(marked(later.get(Calendar.YEAR), later.get(Calendar.MONTH)).isEmpty());
        // Also confirms the calendar stayed on the month it was sent to.
        assertEquals(later.get(Calendar.MONTH), view.getCurrentDate().getMonth());
    }
}
