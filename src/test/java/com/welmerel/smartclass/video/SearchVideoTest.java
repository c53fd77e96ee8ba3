/*
 * Robolectric tests of the video search screen. The private helper logs in through
 * VideoJobs.videoTab, taps the search button, waits for SearchVideoActivity, types the query and
 * sends the search action. Each test then waits on what the screen shows. Under the paused looper,
 * Harness waits keep advancing it until their condition holds or VideoJobs.WAIT runs out.
 * VideoCase resets the seed before each test and closes the screens after it.
 */
package com.welmerel.smartclass.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.SearchResultListActivity;
import com.welmerel.smartclass.ui.presenter.activity.SearchVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 3: a search of every source, grouped by source; one source's results in full; a search without result. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class SearchVideoTest extends VideoCase {

    private static SearchVideoActivity search(String text) {
        HomeActivity home = VideoJobs.videoTab();
        Harness.click(home.findViewById(R.id.search));
        SearchVideoActivity search = Harness.next(home, VideoJobs.WAIT);
        EditText field = search.findViewById(R.id.search);
        field.setText(text);
        // The search starts from the keyboard's search action, which the test sends straight to
        // the field since no input method is running.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return search;
    }

    @Test
    public void resultsAreGroupedBySourceAndOneSourceListsInFull() {
        SearchVideoActivity search = search("进行时");
        VideoJobs.waitShows(search, "名师微课：现在进行时");
        assertTrue(Harness.shows(search, "名师微课"));
        // 名师微课 shows as a group while 新东方在线 does not, so only sources with hits for this query get
        // a group.
        assertFalse(Harness.shows(search, "新东方在线"));

        VideoJobs.viewAll(search, "名师微课");
        SearchResultListActivity results = Harness.next(search, VideoJobs.WAIT);
        VideoJobs.waitShows(results, "名师微课：现在进行时");
        // A single source's full result list opens without the grade and subject filters that
        // other full lists carry.
        assertFalse(results.findViewById(R.id.filter_container).isShown());
    }

    @Test
    public void aSearchWithoutResultSaysSo() {
        SearchVideoActivity search = search("微积分");
        // An empty result gives a toast rather than a list, so the wait polls Harness.lastToast
        // until it holds this message.
        Harness.waitFor("the answer", () -> "没有搜到结果，换个搜索词试试".equals(Harness.lastToast()), VideoJobs.WAIT);
        assertFalse(Harness.shows(search, "新东方在线"));
    }
}
