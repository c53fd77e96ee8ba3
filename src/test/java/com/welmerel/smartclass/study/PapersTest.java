/*
 * Exercises the past-papers screens opened from the course tab's paper tool. The first test opens
 * a subject's paper list and narrows it by type through the filter helper. It then opens a paper
 * in the image viewer, and afterwards a paper set and one of its papers in the PDF viewer. The
 * second test narrows the paper sets by grade stage, province and year until the empty text shows.
 * It then reopens the sets screen and finds the same labels and empty result, showing the choices
 * outlive the screen. Study.reset clears those kept filters before each test.
 */
package com.welmerel.smartclass.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.PackagePaperListActivity;
import com.welmerel.smartclass.ui.presenter.activity.PaperDetailActivity;
import com.welmerel.smartclass.ui.presenter.activity.PaperListActivity;
import com.welmerel.smartclass.ui.presenter.activity.PapersHomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 21: past papers: a subject's single papers, the paper sets filtered by the code's dialogs, a set's papers in their viewers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PapersTest extends StudyCase {

    /** Picks the entry in the filter dialog under the tag and confirms it. */
    private static void filter(FragmentActivity list, int container, String tag, String entry) {
        // Tapping the container shows a dialog fragment found by its tag; the entry must be
        // clicked before ok for the choice to apply.
        Harness.click(list.findViewById(container));
        View dialog = Harness.dialog(list.getSupportFragmentManager(), tag);
        Study.clickRow(dialog, entry);
        Harness.click(dialog.findViewById(R.id.ok));
    }

    @Test
    public void papersOfASubjectAndOfASetOpenInTheirViewers() {
        PapersHomeActivity papers = Study.open(Study.logIn(), R.id.paper);
        View home = Study.root(papers);
        Study.waitShows(home, "英语");
        Study.clickRow(home, "英语");
        // Both papers are awaited before filtering, so the later disappearance of one is a real
        // effect of the filter.
        PaperListActivity english = Harness.next(papers, 5_000);
        View root = Study.root(english);
        Study.waitShows(root, "2020七年级英语月考卷");
        Study.waitShows(root, "2018上海七年级期末英语");
        // A maths paper must not appear in the English subject's list.
        assertFalse(Harness.shows(root, "2019北京中考数学试卷"));
        filter(english, R.id.type_container, "select type", "月考");
        // One poll tests both conditions, so it passes only once the other paper is gone while the
        // monthly one is still shown.
        Harness.waitFor("the monthly tests only", () -> !Harness.shows(root, "2018上海七年级期末英语")
                && Harness.shows(root, "2020七年级英语月考卷"), 10_000);
        Study.clickRow(root, "2020七年级英语月考卷");
        // The image viewer is only started, not built; the first entry of its URL list is checked.
        Intent image = Harness.started();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/board.png", image.getStringArrayListExtra("arg_url_list").get(0));

        Harness.click(papers.findViewById(R.id.more));
        PackagePaperListActivity sets = Harness.next(papers, 5_000);
        Study.waitShows(Study.root(sets), "2017年云南省高一期中考试");
        Study.clickRow(Study.root(sets), "2019年北京市中考真题");
        PaperDetailActivity set = Harness.next(sets, 5_000);
        Study.waitShows(Study.root(set), "2019北京中考数学试卷");
        Study.clickRow(Study.root(set), "2019北京中考英语试卷");
        Intent pdf = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/outline.pdf", pdf.getStringExtra("arg_url"));
    }

    @Test
    public void filtersNarrowTheSetsUntilNoneMatchAndComeBackOnReopen() {
        PapersHomeActivity papers = Study.open(Study.logIn(), R.id.paper);
        Harness.click(papers.findViewById(R.id.more));
        PackagePaperListActivity sets = Harness.next(papers, 5_000);
        View root = Study.root(sets);
        Study.waitShows(root, "2017年云南省高一期中考试");
        View grade = ((Toolbar) sets.findViewById(R.id.toolbar)).getMenu().findItem(R.id.grade).getActionView();
        Harness.click(grade);
        View grades = Harness.dialog(sets.getSupportFragmentManager(), "select grade");
        ((android.support.v7.widget.RecyclerView) grades.findViewById(R.id.recycler_view)).scrollToPosition(11);
        Study.waitShows(grades, "初中");
        Study.clickRow(grades, "初中");    // a stage: its grades
        Harness.click(grades.findViewById(R.id.ok));
        // Waiting for the senior set to vanish makes sure the grade filter has taken effect before
        // the province and year filters are added.
        Harness.waitFor("the junior sets", () -> !Harness.shows(root, "2017年云南省高一期中考试"), 10_000);
        Study.waitShows(root, "2018年上海市七年级期末联考");
        filter(sets, R.id.location_container, "select province", "北京");
        Study.waitShows(root, "2019年北京市中考真题");
        assertFalse(Harness.shows(root, "2018年上海市七年级期末联考"));
        filter(sets, R.id.year_container, "select year", "2018");
        // With 2018 added to 北京 and the junior stage, no set matches and the empty text shows.
        Study.waitShows(root, "还没有真题套卷");
        assertFalse(Harness.shows(root, "2019年北京市中考真题"));

        Harness.click(papers.findViewById(R.id.more));
        // A new sets screen opens with the same empty result and labels, which it can only get
        // from the kept filters.
        PackagePaperListActivity again = Harness.next(papers, 5_000);
        View reopened = Study.root(again);
        Study.waitShows(reopened, "还没有真题套卷");
        assertEquals("北京", Study.text(again, R.id.location));
        assertEquals("2018", Study.text(again, R.id.year));
        // The grade label is a toolbar action view rather than a layout field, hence the menu
        // lookup.
        assertEquals("初中", ((android.widget.TextView) ((Toolbar) again.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.grade).getActionView()).getText().toString());
    }
}
