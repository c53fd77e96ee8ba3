/*
 * Drives the section-detail screen from an intent carrying a Section, a subject number and a
 * teacher name. It checks the three header texts, then three taps in turn. The live button must
 * start the video player with a stream address. The download button only toasts. The materials
 * button must start a screen whose tips text is then read.
 */
package com.welmerel.smartclass.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.pelmetor.wplayer.VideoPlayerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.model.Section;
import com.welmerel.smartclass.ui.presenter.activity.BlankActivity;
import com.welmerel.smartclass.ui.presenter.activity.SectionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * Job 6: a lesson period's detail. Nothing in the app opens it: Android starts it by its manifest entry, with the
 * section, its subject and its teacher in the intent.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SectionDetailTest extends ServiceCase {

    @Test
    public void theSectionShowsAndOpensItsLiveStreamAndItsMaterials() {
        // The teacher name reaches the screen only through this extra, so finding it in
        // teacher_name below shows the screen reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SectionDetailActivity.class)
                .putExtra(Section.Companion.getKEY(), new Section(8, "近代中国的觉醒", "2026-12-14", "10:00-10:45", 0))
                .putExtra("arg_subject", 7)
                .putExtra("arg_teacher_name", "赵老师");
        // Services.open runs the activity through setup, so its views exist before the lookups.
        SectionDetailActivity detail = Services.open(intent);
        // The title id comes from io.engine.R rather than the app's own R, since that layout id is
        // declared there.
        assertEquals("近代中国的觉醒", text(detail, io.engine.R.id.title));
        assertEquals("10:00-10:45", text(detail, R.id.time));
        assertEquals("赵老师", text(detail, R.id.teacher_name));

        Harness.click(detail.findViewById(R.id.live_house));
        // The player is only checked as a started intent (target class and arg_url); it is never
        // built.
        Intent live = Harness.started();
        assertEquals(VideoPlayerActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("http://media.example/live/history.m3u8", live.getStringExtra("arg_url"));

        Harness.click(detail.findViewById(R.id.download));
        assertEquals("暂时未开放下载", Harness.lastToast());

        Harness.click(detail.findViewById(R.id.material));
        // The materials screen, unlike the player, is built from the started intent so its tips
        // text can be read.
        BlankActivity materials = Services.open(Harness.started());
        assertEquals("该课时老师还未上传资料~", text(materials, R.id.tips));
    }

    /**
     * Casts to TextView, so an id naming another kind of view fails with ClassCastException rather
     * than an assertion.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
