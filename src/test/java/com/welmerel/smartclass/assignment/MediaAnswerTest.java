/*
 * Answers parts 5 and 6 of the document assignment 课文阅读互动 by voice and by video. Each test checks
 * that the uploaded bytes reached the stub SchoolServer unchanged, by fetching media/answers/1
 * over HTTP, and that the answer card marks only that part as answered. Device steps that
 * Robolectric does not perform are done by hand: the recording's bytes are written into the
 * recorder's temp file, and the file's close event is fired through the dialog's private observer.
 * The album pick is answered with a result delivered through the activity's shadow. The server
 * returned by Harness.reset supplies the base URL for the fetches.
 */
package com.welmerel.smartclass.assignment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.FileObserver;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmerel.component.AppDirs;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.question.ui.DocPracticeActivity;
import com.welmerel.smartclass.ui.dialog.AudioRecordDialog;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.SchoolServer;

/** Job 4: voice and video answers of the document assignment are uploaded and stand in its answers. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaAnswerTest {

    /**
     * The stub server from Harness.reset, replaced before each test; fetch builds its URLs from
     * this server's baseUrl.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        server = Harness.reset();
    }

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void aVoiceRecordingIsUploadedAsTheAnswer() throws Exception {
        // Part 5 is the voice part, and it matches the fifth cell of the card checked at the end.
        DocPracticeActivity doc = openPart(5);
        View root = doc.getWindow().getDecorView();
        Harness.click(Answering.find(root, v -> v.isShown() && v.getId() == R.id.make_audio));
        // The recorder dialog is looked up with byTag, which also searches the child fragment
        // managers of every added fragment, not just the activity's.
        AudioRecordDialog recorder = (AudioRecordDialog) byTag(doc.getSupportFragmentManager(), "audio recorder");
        // the recorder here writes nothing: the recording's bytes go into its file as a device's would
        byte[] voice = Files.readAllBytes(Paths.get("stubs/server/files/reading.wav"));
        // The bytes go to the temp file _voice.mp3 before OK is tapped, so they are already in
        // place when the close event below is fired.
        Files.write(AppDirs.INSTANCE.getTmpFile("_voice.mp3").toPath(), voice);
        Harness.click(recorder.getDialog().findViewById(R.id.ok));
        // and the file's close, which Robolectric's file observer does not report
        Field observer = AudioRecordDialog.class.getDeclaredField("fileObserver");
        // fileObserver is a private field, so reflection is needed; the event is delivered with
        // CLOSE_WRITE and a null path.
        observer.setAccessible(true);
        ((FileObserver) observer.get(recorder)).onEvent(FileObserver.CLOSE_WRITE, null);
        // Allows 1.5 s for the upload to finish before the player and the server copy are checked.
        Harness.settle(1500);

        assertEquals(View.VISIBLE, Answering.find(root, v -> v.getId() == R.id.audio_player && v.isShown()).getVisibility());
        // The answer is fetched back from the server and compared byte for byte with the
        // recording.
        assertArrayEquals(voice, fetch("media/answers/1"));
        Harness.click(doc.findViewById(R.id.answer_card));
        View card = doc.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        // Only the fifth of the six cells is marked as answered.
        assertEquals(Arrays.asList(false, false, false, false, true, false), Answering.answered((RecyclerView) card.findViewById(R.id.answers)));
    }

    @Test
    public void aVideoFromTheAlbumIsUploadedAsTheAnswer() throws Exception {
        DocPracticeActivity doc = openPart(6);
        View root = doc.getWindow().getDecorView();
        Harness.click(Answering.find(root, v -> v.isShown() && v.getId() == R.id.add_video));
        // The latest dialog offers the album as a source, and its select_from_album button starts
        // the pick.
        Harness.click(ShadowDialog.getLatestDialog().findViewById(R.id.select_from_album));
        // The started intent is kept so that the result below answers this exact request.
        Intent pick = shadowOf(doc).getNextStartedActivityForResult().intent;
        File picked = new File(doc.getCacheDir(), "answer.mp4");
        // Any bytes serve as the video here, since the test only compares them with what the
        // server stored.
        byte[] video = Files.readAllBytes(Paths.get("stubs/server/files/reading.wav"));
        Files.write(picked.toPath(), video);
        shadowOf(doc).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Harness.settle(500);
        // The chosen video is uploaded only once do_upload is tapped in the dialog tagged Upload
        // Video.
        Harness.click(((DialogFragment) doc.getSupportFragmentManager().findFragmentByTag("Upload Video")).getDialog().findViewById(R.id.do_upload));
        Harness.settle(1500);

        assertArrayEquals(video, fetch("media/answers/1"));
        // the part lists its video (as the voice part shows its recording), its score not yet given
        View part = (View) Answering.find(root, v -> v.isShown() && v.getId() == R.id.add_video).getParent();
        assertTrue(Answering.shows(part, "6. (主观题 ·视频作答 · 30分) 6"));
        // The first answer is listed as 作答1 with a length of 0:00.
        assertTrue(Answering.shows(part, "作答1 0:00"));
        assertEquals(View.GONE, part.findViewById(R.id.not_answered_indicator).getVisibility());
        Harness.click(doc.findViewById(R.id.answer_card));
        View card = doc.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        assertEquals(Arrays.asList(false, false, false, false, false, true), Answering.answered((RecyclerView) card.findViewById(R.id.answers)));
    }

    /**
     * Opens the assignment from the course list, waits for part 1 and then jumps to the given part
     * through its number in the strip; this depends on the part number being the first matching
     * text found depth first.
     */
    private DocPracticeActivity openPart(int part) {
        CourseActivity course = Answering.openEnglish();
        Answering.tapRow(course.getWindow().getDecorView(), "课文阅读互动");
        DocPracticeActivity doc = Harness.next(course, 5_000);
        View root = doc.getWindow().getDecorView();
        Harness.waitFor("the parts", () -> Answering.shows(root, "1. (单选题 · 10分) 1"), 8_000);
        Answering.tapText(root, String.valueOf(part));   // the strip of part numbers above the parts
        Harness.settle(500);
        return doc;
    }

    /**
     * Searches depth first for a fragment with the tag: the manager itself, then the children of
     * each fragment. Null or unadded fragments are skipped, and null is returned when no fragment
     * matches.
     */
    private static Fragment byTag(FragmentManager manager, String tag) {
        if (manager.findFragmentByTag(tag) != null) {
            return manager.findFragmentByTag(tag);
        }
        for (Fragment f : manager.getFragments()) {
            Fragment found = f == null || !f.isAdded() ? null : byTag(f.getChildFragmentManager(), tag);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Makes one blocking GET on the test thread with a new client for each call and returns the
     * whole response body.
     */
    private byte[] fetch(String path) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + path).build()).execute().body().bytes();
    }
}
