/*
 * Tests the preview tool. Choosing a textbook in the PlatformBookSelect dialog, then opening a
 * unit and choosing a chapter, starts that chapter's materials screen. pickBookAndChapter does
 * these steps and is also used by SchoolResTest on the school-resources screen. The first test
 * checks that the materials screen names the book, and that each document kind goes to its own
 * viewer: PDF viewer, image viewer, or an AudioPlayer dialog. The second checks that reopening the
 * tool restores the book and chapter without starting the materials again, while another chapter
 * still does.
 */
package com.welmerel.smartclass.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.PreviewActivity;
import com.welmerel.smartclass.ui.presenter.activity.PreviewMaterialsActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 19: self-study preview: pick a textbook and a chapter, open the chapter's documents in their viewers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreviewTest extends StudyCase {

    /** On a chapter screen with no textbook yet: picks the book of 人教版 in the picker, then opens the unit and picks the chapter. */
    static void pickBookAndChapter(android.support.v4.app.FragmentActivity screen, String book, String unit, String chapter) {
        // Requires a screen with no book yet, shown by the prompt; Study.reset clears the kept
        // books so this holds at each test's start.
        View root = Study.root(screen);
        Study.waitShows(root, "请选择教材");
        Harness.click(screen.findViewById(R.id.select_book));
        View picker = Harness.dialog(screen.getSupportFragmentManager(), "PlatformBookSelect");
        // Waiting for both a version and a book shows the picker's two lists have loaded before
        // clicking.
        Study.waitShows(picker, "外研版");
        Study.waitShows(picker, "七年级上册");
        Study.clickRow(picker, book);
        Harness.click(picker.findViewById(R.id.confirm));
        // The header reads version/book; 人教版 is expected because no other version is picked here.
        Study.waitShows(root, "人教版/" + book);
        Study.waitShows(root, unit);
        Study.clickRow(root, unit);    // opens the unit
        Study.waitShows(root, chapter);
        // Choosing the chapter starts the materials screen; callers take it with Harness.next or
        // Harness.started.
        Study.clickRow(root, chapter);
    }

    @Test
    public void chaptersDocumentsOpenInTheirViewers() {
        PreviewActivity preview = Study.open(Study.logIn(), R.id.preview);
        pickBookAndChapter(preview, "七年级上册", "Unit 1 My name's Gina", "Section A");
        // The materials screen is built here, unlike the viewers below, which are only checked as
        // started intents.
        PreviewMaterialsActivity materials = Harness.next(preview, 5_000);
        View root = Study.root(materials);
        Study.waitShows(root, "Section A 板书");
        assertTrue(Harness.shows(root, "人教版"));
        assertTrue(Harness.shows(root, "七年级上册"));

        Study.clickRow(root, "Section A 课件");
        Intent pdf = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/outline.pdf", pdf.getStringExtra("arg_url"));
        Study.clickRow(root, "Section A 板书");
        Intent image = Harness.started();
        assertEquals(ImageViewerActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/board.png", image.getStringArrayListExtra("arg_url_list").get(0));
        Study.clickRow(root, "Section A 听力");
        // Audio plays in a dialog fragment on the same screen, not in a new activity.
        assertTrue(Harness.dialog(materials.getSupportFragmentManager(), "AudioPlayer") != null);
    }

    @Test
    public void theKeptTextbookAndChapterComeBackOnReopen() {
        HomeActivity home = Study.logIn();
        PreviewActivity preview = Study.open(home, R.id.preview);
        pickBookAndChapter(preview, "七年级上册", "Unit 1 My name's Gina", "Section B");
        // Only the started intent is checked; the tool is then opened again from the same home.
        assertEquals(PreviewMaterialsActivity.class.getName(), Harness.started().getComponent().getClassName());

        PreviewActivity again = Study.open(home, R.id.preview);
        View root = Study.root(again);
        Study.waitShows(root, "人教版/七年级上册");
        Study.waitShows(root, "Section B");    // the kept chapter's unit is open and the chapter chosen
        // The kept chapter's row is marked selected, not merely shown.
        assertTrue(Harness.textView(root, "Section B").isSelected());
        assertNull(Harness.started());            // choosing it again does not open its documents
        Study.clickRow(root, "Section A");
        // A different chapter still starts the materials screen.
        assertEquals(PreviewMaterialsActivity.class.getName(), Harness.started().getComponent().getClassName());
    }
}
