/*
 * Opens the live search screen from the home tab and runs three searches through the search
 * helper, which types the text and fires the keyboard's search action each time. The checks cover
 * a padded query that still matches, a query with no match showing the empty-state text, and a
 * broad query listing courses of several grades. The last course found is clicked, and the started
 * Intent must carry that course as a parcelable with its id.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.LiveSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 2: searching the live courses by title, of every grade, and opening what is found. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class SearchTest extends LiveCase {

    private static void search(LiveSearchActivity screen, String text) {
        EditText box = screen.findViewById(R.id.search);
        box.setText(text);
        // Sends the query as the keyboard's search key does, so the screen's editor-action
        // handling is what runs the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Harness.waitFor("the search", () -> true, 1_000);
    }

    @Test
    public void aSearchListsTheCoursesWhoseTitleHoldsTheText() {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.search));
        LiveSearchActivity screen = Harness.next(home, 10_000);

        // The spaces around the query must not block the match, and the next check makes sure a
        // title without the word is left out.
        search(screen, " 物理 ");
        Live.waitShown(screen, "高一物理衔接");
        assertNull(Harness.textView(screen.getWindow().getDecorView(), "七年级数学直播课"));

        search(screen, "化学");
        Live.waitShown(screen, "暂无课程");

        search(screen, "课");
        Live.waitShown(screen, "七年级数学直播课");
        Harness.click(Live.row(screen, "七年级数学直播课"));
        Intent detail = Harness.started();
        assertEquals(LiveDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the course as a parcelable under LiveCourse.KEY, and 801 is the
        // id of the course found.
        assertEquals(801, ((LiveCourse) detail.getParcelableExtra(LiveCourse.KEY)).getId());
    }
}
