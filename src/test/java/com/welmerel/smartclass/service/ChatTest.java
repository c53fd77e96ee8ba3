/*
 * Drives the chat screens end to end under Robolectric's paused looper. Each test sets the
 * device's local clock, then opens the sessions list from the services tab through openSessions.
 * Some tests then tap a teacher's row and work the chat with clicks, typed text, camera results
 * and recorder touches. Results are checked against what the list and chat rows show, what the
 * chat API holds for session 1 through stored(), and the bytes fetched back from the served file
 * URLs. Because the looper is paused, every asynchronous result is awaited with Harness.waitFor
 * and Services.WAIT rather than read right after a click.
 */
package com.welmerel.smartclass.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welmerel.component.AppDirs;
import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.api.ChatApiProvider;
import com.welmerel.smartclass.model.Message;
import com.welmerel.smartclass.model.MessageAudio;
import com.welmerel.smartclass.model.MessageBody;
import com.welmerel.smartclass.model.MessageImage;
import com.welmerel.smartclass.model.MessageKind;
import com.welmerel.smartclass.model.MessageText;
import com.welmerel.smartclass.ui.presenter.activity.ChatActivity;
import com.welmerel.smartclass.ui.presenter.activity.SessionsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * Job 1: chat with the teachers. The school's control rules forbid chat in class periods (08:00-11:30, 14:00-16:30,
 * the device's local time): the tests set the device's time zone to be in or out of them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class ChatTest extends ServiceCase {

    /**
     * Bytes written as the camera's picture; the first test fetches the sent picture's URL and
     * expects exactly these bytes back.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    /**
     * Bytes record() writes into the recorder's temp file before the touch is released; the stored
     * voice message's audio URL must serve them back unchanged.
     */
    private static final byte[] VOICE = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', '3', 'g', 'p'};

    @Test
    public void aStudentReadsTheTeachersMessagesAndSendsTextVoiceAndPicture() throws Exception {
        // 19:30 falls outside both class periods, so the services tab opens the sessions list
        // instead of refusing.
        Harness.localTimeIs(19, 30);
        SessionsActivity sessions = openSessions();
        View row = Harness.row(sessions.getWindow().getDecorView(), "张老师");
        // Before the chat is opened, the row's summary is the picture marker of its last message
        // and its badge counts one unread message.
        assertEquals("[图片]", text(row, R.id.summary));
        assertEquals("1", text(row, R.id.notification));

        Harness.click(row);
        // the list rebinds its rows as sessions change: each check reads the teacher's row again
        java.util.function.Supplier<String> summary = () -> text(Harness.row(sessions.getWindow().getDecorView(), "张老师"), R.id.summary);
        // The row tap starts ChatActivity; Services.open builds it from the intent
        // Harness.started() returns.
        ChatActivity chat = Services.open(Harness.started());
        Services.waitToShow(chat, "李华，今天的作文写完了吗？");
        Services.waitToShow(chat, "写完了，晚上提交。");
        // Opening the chat marks the session read, which hides the row's unread badge; it is
        // awaited because the list updates asynchronously.
        Harness.waitFor("the session read", () -> !Harness.row(sessions.getWindow().getDecorView(), "张老师")
                .findViewById(R.id.notification).isShown(), Services.WAIT);

        // the teacher's picture opens in the image viewer
        Harness.click(chat.findViewById(R.id.image));
        Intent viewer = Harness.started();
        // The picture tap starts the image viewer; only the first URL of its list is checked, by
        // its ending.
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("arg_url_list").get(0).endsWith("/files/board.png"));

        // a text: the empty editor sends nothing
        TextView editor = chat.findViewById(R.id.editor);
        // Send stays disabled both for an empty editor and for whitespace-only text.
        assertFalse(chat.findViewById(R.id.send).isEnabled());
        editor.setText("  ");
        assertFalse(chat.findViewById(R.id.send).isEnabled());
        editor.setText("老师好，作文已提交");
        Harness.click(chat.findViewById(R.id.send));
        // A sent text is observed through the list row's summary, which takes the last message;
        // the editor must be cleared once it is sent.
        Harness.waitFor("the list's summary", () -> "老师好，作文已提交".equals(summary.get()), Services.WAIT);
        assertEquals("", editor.getText().toString());
        editor.setText("请老师批改");
        Harness.click(chat.findViewById(R.id.send));
        Harness.waitFor("the list's summary", () -> "请老师批改".equals(summary.get()), Services.WAIT);

        // a picture from the camera
        Harness.click(chat.findViewById(R.id.camera));
        // Waits for the capture intent, stopping early if the chat is closing, so a crash does not
        // wait out the full timeout.
        Harness.waitFor("the camera", () -> chat.isFinishing() || shadowOf(chat).peekNextStartedActivityForResult() != null, Services.WAIT);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes the picture to the path the capture intent names as EXTRA_OUTPUT, as a camera app
        // would, then returns RESULT_OK with no data intent; the chat must read the file itself.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PICTURE);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Harness.waitFor("the picture sent", () -> "[图片]".equals(summary.get()), Services.WAIT);

        // voice messages: held to record, then sent when the recorder has written its file; each take once
        View recorder = chat.findViewById(R.id.recorder);
        // The sound button swaps in the recorder view, which must be visible to take the touches
        // record() sends.
        Harness.click(chat.findViewById(R.id.sound));
        assertEquals(View.VISIBLE, recorder.getVisibility());
        record(chat, recorder);
        Harness.waitFor("the voice sent", () -> "[语音]".equals(summary.get()), Services.WAIT);
        record(chat, recorder);
        // The second voice leaves the same summary as the first, so the wait is on the server's
        // count instead. Five messages are sent (two texts, a picture and two voices) on top of
        // those the server starts with, making 8. The wait also requires that no row still shows
        // its sending spinner.
        Harness.waitFor("the second voice sent", () -> stored().size() >= 8 && !sending(chat), Services.WAIT);
        assertEquals(8, stored().size());
        // the chat shows what the server holds, in its order
        List<String> shown = rows(chat);
        // The chat may lay out fewer rows than the server holds, so its visible rows are compared
        // with the last shown.size() stored ones; for example, 6 visible rows match stored rows 2
        // to 7.
        assertEquals(rows(stored()).subList(8 - shown.size(), 8), shown);

        // what was sent is stored: the next page holds it, the files served back
        List<Message> page = stored();
        // Counting from the end of the page, the second voice is last, the first voice is size-2,
        // the picture size-3 and the first text size-5.
        Message voice = page.get(page.size() - 2);
        Message picture = page.get(page.size() - 3);
        assertTrue(voice.isMine());
        assertEquals(MessageKind.AUDIO, voice.getBody().getKind());
        // The recorder was held 1.2 s, so at least one whole second must be recorded.
        assertTrue(((MessageAudio) voice.getBody()).getAudioSeconds() >= 1);
        assertArrayEquals(VOICE, fetch(((MessageAudio) voice.getBody()).getAudioUrl()));
        assertArrayEquals(PICTURE, fetch(((MessageImage) picture.getBody()).getImgUrl()));
        assertEquals("老师好，作文已提交", ((MessageText) page.get(page.size() - 5).getBody()).getText());
    }

    @Test
    public void aCameraThatWroteNoPictureSendsNothing() {
        Harness.localTimeIs(19, 30);
        SessionsActivity sessions = openSessions();
        Harness.click(Harness.row(sessions.getWindow().getDecorView(), "张老师"));
        ChatActivity chat = Services.open(Harness.started());
        Services.waitToShow(chat, "写完了，晚上提交。");
        // The stored count before the camera tap; a failed copy must leave it unchanged.
        int before = stored().size();
        // the copy's failure must not end the app, as an error on the main thread would
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("uncaught on the main thread", e);
        });
        try {
            Harness.click(chat.findViewById(R.id.camera));
            Harness.waitFor("the camera", () -> shadowOf(chat).peekNextStartedActivityForResult() != null, Services.WAIT);
            Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
            // Deletes the file the camera would have written, so the chat's copy of it fails.
            new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
            shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
            Harness.settle(1_000);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(null);
        }
        // The chat must still be open and the server must hold no new message.
        assertFalse(chat.isFinishing());
        assertEquals(before, stored().size());
    }

    @Test
    public void aTeacherWithoutASessionGetsOneOpened() {
        // 07:00 is before the morning period, so chat is allowed.
        Harness.localTimeIs(7, 0);
        SessionsActivity sessions = openSessions();
        View row = Harness.row(sessions.getWindow().getDecorView(), "王老师");
        assertEquals("还没有开始对话哦", text(row, R.id.summary));
        Harness.click(row);
        ChatActivity chat = Harness.next(sessions, Services.WAIT);
        // The teacher had no session; tapping the row gets one opened, and the chat holds session
        // id 2.
        assertEquals(2, chat.getTeacher().getSession().getId());
        // A new session shows the no-messages placeholder until something is sent.
        Services.waitToShow(chat, chat.getString(R.string.no_chat_message));

        // its first messages show as they are sent
        TextView editor = chat.findViewById(R.id.editor);
        editor.setText("王老师好");
        Harness.click(chat.findViewById(R.id.send));
        java.util.function.Supplier<String> summary = () -> text(Harness.row(sessions.getWindow().getDecorView(), "王老师"), R.id.summary);
        // Waits for both the summary and the spinner to clear, so the next send does not overlap
        // this one.
        Harness.waitFor("the list's summary", () -> "王老师好".equals(summary.get()) && !sending(chat), Services.WAIT);
        editor.setText("我是李华");
        Harness.click(chat.findViewById(R.id.send));
        Harness.waitFor("the list's summary", () -> "我是李华".equals(summary.get()) && !sending(chat), Services.WAIT);
        // Both sent texts show in the chat, in order, and the placeholder is gone.
        assertEquals(Arrays.asList("王老师好", "我是李华"), rows(chat));
        assertFalse(Harness.shows(chat, chat.getString(R.string.no_chat_message)));
    }

    @Test
    public void theControlRulesForbidChatInClassPeriods() {
        // 09:00 lies inside the morning period, so the tab only shows a toast and starts nothing.
        Harness.localTimeIs(9, 0);
        View tab = Services.servicesTab();
        Harness.click(tab.findViewById(R.id.home_school_communication));
        assertEquals("学校暂未开放此功能", Harness.lastToast());
        assertNull(Harness.started());
    }

    private static SessionsActivity openSessions() {
        View tab = Services.servicesTab();
        Harness.click(tab.findViewById(R.id.home_school_communication));
        // The tab's context is the activity that hosts it, which is the activity the sessions
        // screen is awaited from.
        SessionsActivity sessions = Harness.next((Activity) tab.getContext(), Services.WAIT);
        // The row of the teacher without a session is the one awaited as the sign that the list
        // has loaded.
        Services.waitToShow(sessions, "王老师");
        return sessions;
    }

    /** Holds the recorder for over a second, releases it, and reports the file closed as Android does. */
    private static void record(ChatActivity chat, View recorder) throws Exception {
        // Both touch events share one downTime; the up event is stamped 1.2 s later, matching the
        // 1.2 s settle, so the hold lasts over a second by either clock.
        long down = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The file must exist before the release, because the chat only sends it once told the
        // file was closed.
        Files.write(AppDirs.INSTANCE.getTmpFile("audio.m4a").toPath(), VOICE);
        Harness.settle(1_200);
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down + 1_200, MotionEvent.ACTION_UP, 10, 10, 0));
        // Robolectric's FileObserver reports no CLOSE_WRITE: the test reports the recorder's file closed to the chat's
        // observer, as Android does
        Field observer = chat.getDelegate().getClass().getDeclaredField("recordObserver");
        observer.setAccessible(true);
        ((FileObserver) observer.get(chat.getDelegate())).onEvent(FileObserver.CLOSE_WRITE, "audio.m4a");
    }

    /** The messages of the chat with 张老师 the server holds. */
    private static List<Message> stored() {
        // Reads page 0, 20 messages at most, of session 1 from the chat API, blocking on the first
        // emission.
        return ChatApiProvider.getChatApi().chats(1, 0, 20).toBlocking().first().response().body().getMessages();
    }

    /** What each message shows: its text, [图片], or a voice's seconds. */
    private static List<String> rows(List<Message> messages) {
        List<String> rows = new ArrayList<>();
        for (Message message : messages) {
            MessageBody body = message.getBody();
            // A text body gives its text; an audio body gives its seconds followed by two
            // apostrophes, the form the seconds view shows; any other body counts as a picture.
            rows.add(body instanceof MessageText ? ((MessageText) body).getText()
                    : body instanceof MessageAudio ? ((MessageAudio) body).getAudioSeconds() + "''" : "[图片]");
        }
        return rows;
    }

    /** The message rows the chat shows, top to bottom, each as {@link #rows(List)} puts it. */
    private static List<String> rows(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.list);
        List<View> children = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            children.add(list.getChildAt(i));
        }
        // Children are sorted by top because RecyclerView's child order need not match screen
        // order; only laid-out children are seen.
        children.sort(Comparator.comparingInt(View::getTop));
        List<String> rows = new ArrayList<>();
        for (View row : children) {
            // The checks run text first, then seconds, then image; a row with none of these views
            // adds nothing.
            if (row.findViewById(R.id.text) != null) {
                rows.add(text(row, R.id.text));
            } else if (row.findViewById(R.id.seconds) != null) {
                rows.add(text(row, R.id.seconds));
            } else if (row.findViewById(R.id.image) != null) {
                rows.add("[图片]");
            }
        }
        return rows;
    }

    /** Whether a message of the chat shows it is still being sent. */
    private static boolean sending(ChatActivity chat) {
        RecyclerView list = chat.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Any child with a visible loading view counts as still sending.
            View loading = list.getChildAt(i).findViewById(R.id.loading);
            if (loading != null && loading.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole stream through Okio; try-with-resources closes the connection's
            // stream.
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }
}
