/*
 * Checks three parts of the services tab, which Services.servicesTab reaches by logging in as
 * lihua. The first is the votes list and one vote's options dialog. The second is the banner and
 * career-planning entries, each opening a web page on the stub server. The third is the five
 * services the school has not opened, each of which must toast and start nothing. For web pages,
 * the URL each WebView was asked to load is read through Robolectric's shadow, and the same URL is
 * fetched separately to confirm the server serves the expected text.
 */
package com.welmerel.smartclass.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.VoteListActivity;
import com.welmerel.smartclass.ui.presenter.activity.WebviewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Jobs 3, 4 and 5: the services tab's votes, its two web pages, and the services the school has not opened. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServicesTabTest extends ServiceCase {

    @Test
    public void myVotesListTheClassesVotesWithTheStudentsChoices() {
        View tab = Services.servicesTab();
        Harness.click(tab.findViewById(R.id.my_votes));
        // tab.getContext() is the home activity hosting the tab fragment; Harness.next waits up to
        // Services.WAIT for the screen it started.
        VoteListActivity votes = Harness.next((Activity) tab.getContext(), Services.WAIT);
        // Rows arrive from the server, so the first title is awaited before any row lookup.
        Services.waitToShow(votes, "春游去哪里");
        View root = votes.getWindow().getDecorView();
        View answered = Harness.row(root, "春游去哪里");
        assertEquals("已投票", ((TextView) answered.findViewById(R.id.state)).getText().toString());
        assertEquals("张老师 · 语文", ((TextView) answered.findViewById(R.id.summary)).getText().toString());
        assertEquals("已截止", ((TextView) Harness.row(root, "数学兴趣小组时间").findViewById(R.id.state)).getText().toString());

        Harness.click(answered);
        Harness.waitFor("the vote's options", () -> Harness.dialog(votes, "Prompt") != null, Services.WAIT);
        // The message puts each option on its own line, ✔ marking the student's choice and ○ the
        // others, with the vote's state on the last line.
        assertEquals("○ 植物园\n✔ 科技馆\n已投票", ((TextView) Harness.dialog(votes, "Prompt").findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void theBannerAndCareerPlanningOpenTheirPagesOnTheServer() throws IOException {
        View tab = Services.servicesTab();
        Activity home = (Activity) tab.getContext();
        ViewGroup flipper = tab.findViewById(R.id.flipper);
        Harness.click(Harness.find(flipper, ImageView.class));
        assertEquals(server + "intro.html", loadedUrl(Harness.next(home, Services.WAIT)));
        assertTrue(fetch(server + "intro.html").contains("英语分级阅读"));

        Harness.click(tab.findViewById(R.id.career_planning));
        // Career planning loads the server's base address itself, not a page under it.
        assertEquals(server, loadedUrl(Harness.next(home, Services.WAIT)));
        assertTrue(fetch(server).contains("生涯规划"));
    }

    @Test
    public void theServicesNotOpenSaySoAndOpenNothing() {
        View tab = Services.servicesTab();
        // Each id is clicked on the same tab; after every click the newest toast must be the
        // notice and no intent started, so a single opened screen fails the loop at that id.
        for (int id : new int[]{R.id.select_course, R.id.query_results, R.id.attendance_management, R.id.my_class_schedule,
                R.id.teacher_evaluation}) {
            Harness.click(tab.findViewById(id));
            assertEquals("你所在的学校暂未开通此服务", Harness.lastToast());
            assertNull(Harness.started());
        }
    }

    private static String loadedUrl(Activity page) {
        // Asserting the type first makes a wrong target fail here rather than in the WebView
        // lookup.
        assertTrue(page instanceof WebviewActivity);
        WebView web = Harness.find(page.getWindow().getDecorView(), WebView.class);
        // The shadow only records what the app asked the WebView to load; Robolectric does not
        // fetch it, hence the separate fetch.
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String fetch(String url) throws IOException {
        // try-with-resources closes the stream; Okio reads it whole as UTF-8 so the Chinese page
        // text can be matched.
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readString(StandardCharsets.UTF_8);
        }
    }
}
