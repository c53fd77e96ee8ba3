/*
 * Checks that the school-resources screen keeps its textbook apart from the preview tool's. First
 * 外研版 八年级上册 is picked in the preview tool. Then SchoolResActivity is built directly, and
 * PreviewTest.pickBookAndChapter picks 人教版 七年级上册 there. The started intent must carry the
 * school-resources flag. The materials screen built from it must show the school's book and
 * documents, with a Word document sent to the viewer with its kind and URL.
 */
package com.welmerel.smartclass.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.PreviewActivity;
import com.welmerel.smartclass.ui.presenter.activity.PreviewMaterialsActivity;
import com.welmerel.smartclass.ui.presenter.activity.SchoolResActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Job 20: the school's own resources. Nothing in the app opens SchoolResActivity: Android starts it by its manifest
 * entry, as here, once the user has signed in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchoolResTest extends StudyCase {

    @Test
    public void schoolChaptersOpenTheSchoolsDocuments() {
        // the preview's own textbook, chosen before, is not the school's
        PreviewActivity preview = Study.open(Study.logIn(), R.id.preview);
        Harness.click(preview.findViewById(R.id.select_book));
        View picker = Harness.dialog(preview.getSupportFragmentManager(), "PlatformBookSelect");
        Study.waitShows(picker, "外研版");
        // A version other than 人教版 is picked so that the preview's book differs from the school's.
        Study.clickRow(picker, "外研版");
        Study.waitShows(picker, "八年级上册");
        Study.clickRow(picker, "八年级上册");
        Harness.click(picker.findViewById(R.id.confirm));
        // Waiting for the header confirms the preview's choice was applied before the school
        // screen opens.
        Study.waitShows(Study.root(preview), "外研版/八年级上册");

        SchoolResActivity school = Robolectric.buildActivity(SchoolResActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolResActivity.class)).setup().get();
        // The helper first waits for the no-book prompt, so the school screen must start without a
        // book even though the preview has one.
        PreviewTest.pickBookAndChapter(school, "七年级上册", "校本第一单元", "课堂练习");
        Intent started = Harness.started();
        // The default is false, so a missing flag fails the assertion.
        assertTrue(started.getBooleanExtra(PreviewMaterialsActivity.getKEY_LOAD_SCHOOL_RES(), false));
        // Built from the started intent itself, so the flag reaches the materials screen.
        PreviewMaterialsActivity materials = Robolectric.buildActivity(PreviewMaterialsActivity.class, started).setup().get();
        View root = Study.root(materials);
        Study.waitShows(root, "英语组公开课");
        // the header names the school's textbook
        assertEquals("人教版", Study.text(materials, R.id.version));
        assertEquals("七年级上册", Study.text(materials, R.id.book));
        Study.clickRow(root, "实验中学英语校本讲义");
        Intent word = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), word.getComponent().getClassName());
        // Read with default 0, so an absent kind extra fails rather than passing by chance.
        assertEquals(2020, word.getIntExtra("arg_kind", 0));
        assertEquals(server.baseUrl() + "files/spring.docx", word.getStringExtra("arg_url"));
    }
}
