/*
 * Follows the live tab's banner into the news screen and checks its categories, its paging and the
 * opening of an item. The banner's first child is clicked only after the flipper has children, and
 * the tab labels are read only once the tab count reaches two. The first category's list is
 * scrolled to its end until the oldest item is bound, which takes the second page. Opening an item
 * fires an ACTION_VIEW Intent whose data URL is fetched, and the body must mention that item's
 * title. Selecting the second tab must then load that category's list.
 */
package com.welmerel.smartclass.live;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.NewsActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 8: the live tab's banner opens the news: categories as tabs, each category's news paged, an item opened. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w800dp-h1280dp")
public class NewsTest extends LiveCase {

    @Test
    public void newsByCategoryPagedAndOpened() throws Exception {
        HomeActivity home = Live.liveTab("lihua", "Spring2024");
        ViewGroup banner = home.findViewById(R.id.flipper);
        Harness.waitFor("the banner", () -> banner.getChildCount() > 0, 5_000);
        Harness.click(banner.getChildAt(0));
        NewsActivity news = Harness.next(home, 10_000);
        TabLayout tabs = news.findViewById(R.id.tab);
        Harness.waitFor("the categories", () -> tabs.getTabCount() == 2, 10_000);
        assertEquals("学校动态", tabs.getTabAt(0).getText().toString());
        assertEquals("升学资讯", tabs.getTabAt(1).getText().toString());

        // newest first; 21 published in the first category, 20 a page: the last comes with the second page
        Live.waitShown(news, "校园新闻第22期");
        // The row's parent is taken as the RecyclerView, so the cast holds only while rows are
        // direct children of the list.
        RecyclerView list = (RecyclerView) Live.row(news, "校园新闻第22期").getParent();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The condition scrolls again on each check because the item count grows when the second
        // page arrives, and the oldest item is found only once its row is bound near the new end.
        Harness.waitFor("the second page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return Harness.textView(news.getWindow().getDecorView(), "校园新闻第1期") != null;
        }, 10_000);

        Harness.click(Live.row(news, "校园新闻第1期"));
        Intent open = Harness.started();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        try (InputStream in = new URL(open.getDataString()).openStream()) {
            // The \\A delimiter makes next() return the whole response body as one token, which is
            // then searched for the title.
            assertEquals(true, new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("校园新闻第1期"));
        }

        // Selecting the tab must replace the list with the second category's news.
        tabs.getTabAt(1).select();
        Live.waitShown(news, "2027年中考报名须知");
    }
}
