/*
 * Tests of the video tab's home page. The first test checks the grade-7 English page, swipes the
 * subject ViewPager to maths and checks that VideoDao keeps it. It then picks 一年级 while on
 * physics, which has the app fall back to Chinese. The second test grants the VIP before opening
 * the tab and waits for the title to be lit.
 */
package com.welmerel.smartclass.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.VideoDao;
import com.welmerel.smartclass.model.SUBJECTS;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** Job 1: the video home by grade and subject; the chosen grade and subject are kept in VideoDao. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = VideoJobs.SCREEN)
public class VideoHomeTest extends VideoCase {

    @Test
    public void subjectPagesListTheSourcesAndAGradeWithoutTheSubjectSwitchesIt() {
        HomeActivity home = VideoJobs.videoTab();
        // English of grade 7: Koolearn's and XES's specials and the newest videos
        assertTrue(Harness.shows(home, "新东方在线"));
        assertTrue(Harness.shows(home, "英语语法专题"));
        assertTrue(Harness.shows(home, "一般现在时"));

        ViewPager pager = home.findViewById(R.id.pager);
        // A subject's index in SUBJECTS.COMMONS is its page position in the pager.
        pager.setCurrentItem(SUBJECTS.COMMONS.indexOf(SUBJECTS.INSTANCE.getMATH_()));
        VideoJobs.waitShows(home, "有理数专题");
        // A new VideoDao is read rather than anything the screen holds, so the check covers the
        // kept subject.
        assertEquals(SUBJECTS.MATH, new VideoDao().getSubject().getId());

        pager.setCurrentItem(SUBJECTS.COMMONS.indexOf(SUBJECTS.INSTANCE.getPHYSICS_()));
        Harness.click(home.findViewById(R.id.grade));
        View dialog = Harness.dialog(home, "Select Grade");
        assertNotNull(dialog);
        Harness.click(Harness.textView(dialog, "一年级"));
        Harness.click(dialog.findViewById(R.id.ok));
        // 一年级 has no physics, so the app switches to Chinese and says so in a toast.
        assertEquals("一年级没有物理学科，已切换到语文", Harness.lastToast());
        assertEquals("一年级", ((TextView) home.findViewById(R.id.grade)).getText().toString());
        VideoDao kept = new VideoDao();
        // 19 is the id the seed gives 一年级, and the fallback subject is kept along with it.
        assertEquals(19, kept.getGrade().getId());
        assertEquals(SUBJECTS.CHINESE, kept.getSubject().getId());
        // The pager follows the fallback to page 0, where Chinese sits in COMMONS.
        assertEquals(0, pager.getCurrentItem());
        Harness.waitFor("the empty first grade", () -> Harness.shows(home, "暂无视频"), VideoJobs.WAIT);
    }

    @Test
    public void theVipTitleIsLitForAMember() throws Exception {
        // The product is granted before the tab opens, so the title's selected state only has to
        // be waited for.
        Harness.server().store().grantProduct(1, 1);
        HomeActivity home = VideoJobs.videoTab();
        Harness.waitFor("the VIP title", () -> home.findViewById(io.engine.R.id.title).isSelected(), VideoJobs.WAIT);
    }
}
