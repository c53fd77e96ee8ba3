/*
 * Checks the notices screen reached from the home's "me" tab. It covers the channel tabs, the list
 * rows with their unread mark and author, and the detail dialog shown under the tag
 * "NotificationDetail". The dialog's attachment button starts a document viewer, a video player or
 * an audio-player dialog, depending on the attachment. Dialogs are found through the fragment
 * manager by tag and counted only while showing, so closing one reads as null. One test rebuilds
 * the activity to check that an open detail survives a configuration change.
 */
package com.welmerel.smartclass.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelmetor.wplayer.VideoPlayerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;
import com.welmerel.smartclass.ui.presenter.activity.NotificationActivity;
import com.welmerel.smartclass.ui.presenter.activity.WordPDFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;

/** Job 2: the school's notices by channel (the school, the classes, the courses of the student's info) and their detail. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "h800dp")
public class NoticesTest extends ServiceCase {

    @Test
    public void theSchoolsNoticesOpenInTheirDetailWithThePushedOneUnread() {
        // a pushed notice is recorded as unread in its channel
        Application app = RuntimeEnvironment.getApplication();
        // Sent before the list opens, so the notice is already recorded as unread when the rows
        // bind; the extra carries notice 301 and the channel it belongs to.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MSG_ID, "msg-1")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":12,\"id\":301,\"target_kind\":2060,\"target_id\":1}"));
        NotificationActivity notices = openNotices();

        TabLayout tabs = notices.findViewById(R.id.tab_layout);
        // Seven channels, from the school through the classes to the courses; tabs 0, 1 and 5 are
        // spot-checked by title.
        assertEquals(7, tabs.getTabCount());
        assertEquals("实验中学", tabs.getTabAt(0).getText().toString());
        assertEquals("七年级(1)班", tabs.getTabAt(1).getText().toString());
        assertEquals("英语", tabs.getTabAt(5).getText().toString());

        View pushed = Harness.row(notices.getWindow().getDecorView(), "期末考试安排");
        assertEquals(View.VISIBLE, pushed.findViewById(R.id.not_read).getVisibility());
        assertEquals("来自：教务处", ((TextView) pushed.findViewById(R.id.author)).getText().toString());
        // A notice that was not pushed shows no unread mark.
        assertEquals(View.GONE, Harness.row(notices.getWindow().getDecorView(), "冬季运动会").findViewById(R.id.not_read).getVisibility());

        View detail = openDetail(notices, "期末考试安排");
        assertEquals("期末考试于1月15日开始，安排见附件。", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        Harness.click(detail.findViewById(R.id.attachment));
        Intent document = Harness.started();
        assertEquals(WordPDFActivity.class.getName(), document.getComponent().getClassName());
        // The document viewer gets the attachment's full URL under the stub server's base,
        // together with a kind value.
        assertEquals(server + "files/outline.pdf", document.getStringExtra("arg_url"));
        assertEquals(2021, document.getIntExtra("arg_kind", 0));
        Harness.click(detail.findViewById(R.id.confirm));
        // Confirm closes the detail, so dialog() no longer finds a showing dialog.
        assertNull(dialog(notices, "NotificationDetail"));

        // the class's tab holds the class's notice, without an attachment
        tabs.getTabAt(1).select();
        Services.waitToShow(notices, "家长会通知");
        View plain = openDetail(notices, "家长会通知");
        assertEquals(View.GONE, plain.findViewById(R.id.attachment).getVisibility());
    }

    @Test
    public void aVideoOrAudioAttachmentOpensItsPlayer() {
        NotificationActivity notices = openNotices();
        Harness.click(openDetail(notices, "冬季运动会").findViewById(R.id.attachment));
        Intent video = Harness.started();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The video player gets the attachment's URL and the notice title.
        assertEquals(server + "files/spring.mp4", video.getStringExtra("arg_url"));
        assertEquals("冬季运动会", video.getStringExtra("arg_title"));
        Harness.click(dialog(notices, "NotificationDetail").findViewById(R.id.confirm));

        Harness.click(openDetail(notices, "英语听力练习").findViewById(R.id.attachment));
        // The audio attachment opens as a dialog fragment tagged "AudioPlayer" rather than an
        // activity; it is awaited, and its URL is read from its arguments.
        Harness.waitFor("the audio player", () -> dialog(notices, "AudioPlayer") != null, Services.WAIT);
        Fragment audio = Harness.fragment(notices.getSupportFragmentManager(), "AudioPlayer");
        assertEquals(server + "files/reading.wav", audio.getArguments().getString("arg_url"));
    }

    @Test
    public void anOpenNoticeStaysOpenWhenTheScreenTurns() {
        HomeActivity home = Services.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.ucenter));
        Harness.click(home.findViewById(R.id.notification));
        // Builds the activity through an ActivityController from the started intent instead of
        // using Harness.next, because recreate() needs the controller.
        ActivityController<NotificationActivity> screen = Robolectric.buildActivity(NotificationActivity.class, Harness.started()).setup();
        Services.waitToShow(screen.get(), "英语听力练习");
        openDetail(screen.get(), "冬季运动会");

        // Recreating runs the configuration-change path; idling lets the restored dialog fragment
        // show before it is looked up.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View detail = dialog(screen.get(), "NotificationDetail");
        assertNotNull(detail);
        assertEquals("冬季运动会", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    /** From the home's "me" tab, the notices; the school's tab listed. */
    private static NotificationActivity openNotices() {
        HomeActivity home = Services.logIn("lihua", "Spring2024");
        Harness.click(home.findViewById(R.id.ucenter));
        Harness.click(home.findViewById(R.id.notification));
        NotificationActivity notices = Harness.next(home, Services.WAIT);
        // A course notice row is awaited as the sign that the school's tab has been listed.
        Services.waitToShow(notices, "英语听力练习");
        return notices;
    }

    private static View openDetail(NotificationActivity notices, String title) {
        Harness.click(Harness.row(notices.getWindow().getDecorView(), title));
        // Idling lets the dialog fragment commit and show before dialog() looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        View detail = dialog(notices, "NotificationDetail");
        assertNotNull(detail);
        assertEquals(title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
        return detail;
    }

    /** The view of the dialog showing under the tag, or null. */
    private static View dialog(NotificationActivity activity, String tag) {
        Fragment f = Harness.fragment(activity.getSupportFragmentManager(), tag);
        // Yields null for a missing tag, a fragment that is not a DialogFragment, a dialog not yet
        // created, or one not showing.
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()
                ? ((DialogFragment) f).getDialog().getWindow().getDecorView() : null;
    }
}
