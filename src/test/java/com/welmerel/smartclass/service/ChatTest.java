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
import android.os.SystemClock;
import android.provider.MediaStore;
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
import com.welmerel.smartclass.model.MessageImage;
import com.welmerel.smartclass.model.MessageKind;
import com.welmerel.smartclass.ui.presenter.activity.ChatActivity;
import com.welmerel.smartclass.ui.presenter.activity.SessionsActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/**
 * Job 1: chat with the teachers. The school's control rules forbid chat in class periods (08:00-11:30, 14:00-16:30,
 * the device's local time): the tests set the device's time zone to be in or out of them.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatTest extends ServiceCase {

    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
    private static final byte[] VOICE = {0, 0, 0, 0x18, 'f', 't', 'y', 'p', '3', 'g', 'p'};

    @Test
    public void aStudentReadsTheTeachersMessagesAndSendsTextVoiceAndPicture() throws Exception {
        Harness.localTimeIs(19, 30);
        SessionsActivity sessions = openSessions();
        View row = Harness.row(sessions.getWindow().getDecorView(), "张老师");
        assertEquals("[图片]", text(row, R.id.summary));
        assertEquals("1", text(row, R.id.notification));

        Harness.click(row);
        // the list rebinds its rows as sessions change: each check reads the teacher's row again
        java.util.function.Supplier<String> summary = () -> text(Harness.row(sessions.getWindow().getDecorView(), "张老师"), R.id.summary);
        ChatActivity chat = Services.open(Harness.started());
        Services.waitToShow(chat, "李华，今天的作文写完了吗？");
        Services.waitToShow(chat, "写完了，晚上提交。");
        Harness.waitFor("the session read", () -> !Harness.row(sessions.getWindow().getDecorView(), "张老师")
                .findViewById(R.id.notification).isShown(), Services.WAIT);

        // the teacher's picture opens in the image viewer
        Harness.click(chat.findViewById(R.id.image));
        Intent viewer = Harness.started();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringArrayListExtra("arg_url_list").get(0).endsWith("/files/board.png"));

        // a text: the empty editor sends nothing
        TextView editor = chat.findViewById(R.id.editor);
        assertFalse(chat.findViewById(R.id.send).isEnabled());
        editor.setText("  ");
        assertFalse(chat.findViewById(R.id.send).isEnabled());
        editor.setText("老师好，作文已提交");
        Harness.click(chat.findViewById(R.id.send));
        Harness.waitFor("the list's summary", () -> "老师好，作文已提交".equals(summary.get()), Services.WAIT);
        assertEquals("", editor.getText().toString());

        // a picture from the camera
        Harness.click(chat.findViewById(R.id.camera));
        Harness.waitFor("the camera", () -> chat.isFinishing() || shadowOf(chat).peekNextStartedActivityForResult() != null, Services.WAIT);
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), PICTURE);
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        Harness.waitFor("the picture sent", () -> "[图片]".equals(summary.get()), Services.WAIT);

        // a voice message: held to record, then sent when the recorder has written its file
        View recorder = chat.findViewById(R.id.recorder);
        Harness.click(chat.findViewById(R.id.sound));
        assertEquals(View.VISIBLE, recorder.getVisibility());
        long down = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Files.write(AppDirs.INSTANCE.getTmpFile("audio.m4a").toPath(), VOICE);
        Thread.sleep(1_200);
        recorder.dispatchTouchEvent(MotionEvent.obtain(down, down + 1_200, MotionEvent.ACTION_UP, 10, 10, 0));
        // Android reports the recorder's file closed (FileObserver CLOSE_WRITE); Robolectric's FileObserver reports
        // no CLOSE_WRITE, so the test does what the chat's observer does then
        chat.sendMessage(String.valueOf(System.currentTimeMillis()));
        Harness.waitFor("the voice sent", () -> "[语音]".equals(summary.get()), Services.WAIT);

        // what was sent is stored: the next page holds it, the files served back
        List<Message> page = ChatApiProvider.getChatApi().chats(1, 0, 20).toBlocking().first().response().body().getMessages();
        Message voice = page.get(page.size() - 1);
        Message picture = page.get(page.size() - 2);
        assertTrue(voice.isMine());
        assertEquals(MessageKind.AUDIO, voice.getBody().getKind());
        assertTrue(((MessageAudio) voice.getBody()).getAudioSeconds() >= 1);
        assertArrayEquals(VOICE, fetch(((MessageAudio) voice.getBody()).getAudioUrl()));
        assertArrayEquals(PICTURE, fetch(((MessageImage) picture.getBody()).getImgUrl()));
        assertEquals("老师好，作文已提交", ((com.welmerel.smartclass.model.MessageText) page.get(page.size() - 3).getBody()).getText());
    }

    @Test
    public void aTeacherWithoutASessionGetsOneOpened() {
        Harness.localTimeIs(7, 0);
        SessionsActivity sessions = openSessions();
        View row = Harness.row(sessions.getWindow().getDecorView(), "王老师");
        assertEquals("还没有开始对话哦", text(row, R.id.summary));
        Harness.click(row);
        ChatActivity chat = Harness.next(sessions, Services.WAIT);
        assertEquals(2, chat.getTeacher().getSession().getId());
        Services.waitToShow(chat, chat.getString(R.string.no_chat_message));
    }

    @Test
    public void theControlRulesForbidChatInClassPeriods() {
        Harness.localTimeIs(9, 0);
        View tab = Services.servicesTab();
        Harness.click(tab.findViewById(R.id.home_school_communication));
        assertEquals("学校暂未开放此功能", Harness.lastToast());
        assertNull(Harness.started());
    }

    private static SessionsActivity openSessions() {
        View tab = Services.servicesTab();
        Harness.click(tab.findViewById(R.id.home_school_communication));
        SessionsActivity sessions = Harness.next((Activity) tab.getContext(), Services.WAIT);
        Services.waitToShow(sessions, "王老师");
        return sessions;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        }
    }
}
