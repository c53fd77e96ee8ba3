package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.AudioRecord;
import android.widget.TextView;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.ui.activity.ShareDialogActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;
import com.syrorio.raz.util.LyricDisplayUtils;
import com.syrorio.raz.util.SDcardUtils;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.ui.presenter.activity.SnowlandActivity;

import java.util.Map;
import java.util.WeakHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 3: reading a book aloud, each page scored from the recording, the recordings uploaded and the result sent. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReadAloudTest {

    /** What the microphone hears in each recording: the reader speaking for a while (a loud tone), then quiet. */
    static void speaking(int millis) {
        // Keyed by recorder so each new recording starts from its own first sample; entries go
        // when a recorder is collected.
        Map<AudioRecord, int[]> heard = new WeakHashMap<>();
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // said[0] counts the samples this recorder has handed out so far.
                int[] said = heard.computeIfAbsent(record, r -> new int[1]);
                for (int i = 0; i < size; i++, said[0]++) {
                    // The first millis * 16 samples are a tone of amplitude 8000, the rest
                    // silence; speaking(1200) gives 19,200 loud samples.
                    data[offset + i] = said[0] < millis * 16 ? (short) (8000 * Math.sin(said[0] * 0.2)) : 0;
                }
                // Every read fills the whole request.
                return size;
            }
        });
    }

    /** Opens the read-aloud part of the book's room. */
    static ListenLookPractiseActivity readAloud(BookDetailActivity room) {
        Harness.click(room.findViewById(R.id.activity_book_room_part2));
        return Robolectric.buildActivity(ListenLookPractiseActivity.class, Reading.nextStarted()).setup().get();
    }

    /** The reader taps the mic on the page and reads it; answers the page's score, once shown and kept. */
    static String readPage(ListenLookPractiseActivity reading, int page) {
        // currentPage is static, so the wait checks the page really turned and its mic is shown
        // before tapping.
        reading.viewHolder.viewPager.setCurrentItem(page);
        Harness.waitFor("the mic", () -> ListenLookPractiseActivity.currentPage == page && reading.viewHolder.micHintImage.isShown(),
                Reading.WAIT);
        Harness.click(reading.viewHolder.micHintImage);
        // Scoring gets 20 seconds, longer than WAIT.
        Harness.waitFor("page " + page + " scored", () -> reading.viewHolder.scoreData.scores.get(page) != null, 20_000);
        return reading.viewHolder.scoreData.scores.get(page);
    }

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    @After
    public void tearDown() {
        // The source provider is static; cleared so the next test doesn't inherit this one's
        // microphone.
        ShadowAudioRecord.clearSource();
        Harness.closeAll();
    }

    /** Reads both pages of the book aloud and hands them in; answers what the read-aloud screen answers the room. */
    static Intent readTheBook(BookDetailActivity room) {
        ListenLookPractiseActivity reading = readAloud(room);
        // Both pages must score at least 60.
        assertTrue(Integer.parseInt(readPage(reading, 0)) >= 60);
        assertTrue(Integer.parseInt(readPage(reading, 1)) >= 60);
        Harness.waitFor("done", () -> reading.viewHolder.doneButton.isEnabled(), Reading.WAIT);
        Harness.click(reading.viewHolder.doneButton);
        Harness.waitFor("the result sent", reading::isFinishing, 20_000);
        // 2 is the result code the room is handed for reading aloud.
        assertEquals(2, shadowOf(reading).getResultCode());
        return shadowOf(reading).getResultIntent();
    }

    @Test
    public void eachPageIsScoredThenTheRecordingsUploadedAndTheResultSent() {
        speaking(1200);
        BookDetailActivity room = BookRoomTest.openBook("Sam Can Run");
        Intent result = readTheBook(room);

        // One uploaded path per page, comma separated.
        String[] uploaded = result.getStringExtra("voice_path").split(",");
        assertEquals(2, uploaded.length);
        assertTrue(uploaded[0].contains("/media/recordings/"));
        // the room takes the result: the score card opens with the recordings
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, 2, result);
        Intent card = Reading.nextStarted();
        assertEquals(ShareDialogActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(result.getStringExtra("voice_path"), card.getStringExtra("voice_path"));
    }

    /** Job 6: the score card shows the book's scores, replays the recordings, and its share button asks for storage. */
    @Test
    public void theScoreCardShowsTheScoresAndReplaysTheRecordings() {
        speaking(1200);
        BookDetailActivity room = BookRoomTest.openBook("Sam Can Run");
        Intent result = readTheBook(room);
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, 2, result);
        ShareDialogActivity card = Robolectric.buildActivity(ShareDialogActivity.class, Reading.nextStarted()).setup().get();

        // The card must show the score and fluency the read-aloud screen returned.
        assertEquals(String.valueOf(result.getIntExtra("score", -1)), ((TextView) card.findViewById(R.id.tvScore)).getText().toString());
        assertEquals(String.valueOf(result.getIntExtra("fluency", -1)), ((TextView) card.findViewById(R.id.tvFluency)).getText().toString());
        assertEquals("Sam Can Run", ((TextView) card.findViewById(R.id.tvTitle)).getText().toString());

        Harness.click(card.findViewById(R.id.tvRecord));
        Intent replay = Reading.nextStarted();
        assertEquals(ListenLookPractiseActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("create", replay.getStringExtra("typeName"));
        assertEquals(result.getStringExtra("voice_path"), replay.getStringExtra("creation_paths"));

        // With storage denied, the share tap starts a screen of its own instead of sharing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Harness.click(card.findViewById(R.id.sharePic));
        assertTrue(Reading.nextStarted().getComponent().getClassName().contains("Dexter"));
    }

    @Test
    public void aSilentRecordingScoresNothing() {
        // speaking(0): every sample is 0.
        speaking(0);
        ListenLookPractiseActivity reading = readAloud(BookRoomTest.openBook("Sam Can Run"));
        Harness.waitFor("the mic", () -> reading.viewHolder.micHintImage.isShown(), Reading.WAIT);
        Harness.click(reading.viewHolder.micHintImage);

        // the evaluation ends with a score of 0: nothing is kept for the page and it can't be handed in
        Harness.waitFor("the evaluation", () -> !ListenLookPractiseActivity.skipPlayback, 20_000);
        assertNull(reading.viewHolder.scoreData.scores.get(0));
        assertEquals("0", reading.viewHolder.scoreData.stars.get(0));
        // With page 0 unscored, done stays disabled.
        assertTrue(!reading.viewHolder.doneButton.isEnabled());
    }

    /** A page the engine can't evaluate three times running is scored 60, without another page's recording. */
    @Test
    public void aPageThatFailsThriceKeepsNoOtherPagesRecording() throws InterruptedException {
        speaking(1200);
        ListenLookPractiseActivity reading = readAloud(BookRoomTest.openBook("Sam Can Run"));
        readPage(reading, 0);
        // from now on the microphone can't be read
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                throw new IllegalStateException("microphone gone");
            }
        });
        reading.viewHolder.viewPager.setCurrentItem(1);
        for (int failed = 1; failed <= 3; failed++) {
            Harness.waitFor("the mic", () -> ListenLookPractiseActivity.currentPage == 1 && reading.viewHolder.micHintImage.isShown()
                    && !ListenLookPractiseActivity.skipPlayback, Reading.WAIT);
            Thread.sleep(1100);   // the screen ignores an error within a second of the last one
            Harness.click(reading.viewHolder.micHintImage);
            // The count goes 1, 2, then back to 0 on the third failure, when the page is scored
            // 60.
            int count = failed % 3;
            Harness.waitFor("error " + failed, () -> reading.viewHolder.scoreData.lowScoreCount == count, Reading.WAIT);
        }
        Harness.waitFor("page 1 scored", () -> reading.viewHolder.scoreData.scores.get(1) != null, 20_000);
        assertEquals("60", reading.viewHolder.scoreData.scores.get(1));
        // Page 1 must not carry page 0's recording.
        assertNotEquals(reading.viewHolder.scoreData.mp3Paths.get(0), reading.viewHolder.scoreData.mp3Paths.get(1));
    }

    /** Two books read aloud in one session: the first left with 退出 (and ended by Android), then the second scored. */
    @Test
    public void aSecondBookIsReadAloudAfterTheFirstIsLeft() {
        speaking(1200);
        Reading.signIn("lihua", "Spring2024");
        SnowlandActivity home = Reading.openReading();
        Harness.click(BookRoomTest.openBook(home, "Sam Can Run").findViewById(R.id.activity_book_room_part2));
        // The controller is kept to drive the lifecycle to destroy once the screen finishes.
        ActivityController<ListenLookPractiseActivity> first = Robolectric.buildActivity(ListenLookPractiseActivity.class, Reading.nextStarted()).setup();
        readPage(first.get(), 0);
        first.get().onBackPressed();
        // Back opens a dialog; its 退出 button leaves the book.
        Harness.click(Reading.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出"));
        assertTrue(first.get().isFinishing());
        // Robolectric doesn't end the screen itself; pause, stop and destroy are driven here as
        // Android would.
        first.pause().stop().destroy();

        // The same home, a second book: its page must still score after the first book's screen is
        // gone.
        ListenLookPractiseActivity second = readAloud(BookRoomTest.openBook(home, "My Cat"));
        assertTrue(Integer.parseInt(readPage(second, 0)) >= 60);
    }

    /** Listen and look: each page plays and turns to the next, then the end page shows and the part is handed in. */
    @Test
    public void listenAndLookPlaysEachPageThenTheEndPage() {
        BookDetailActivity room = BookRoomTest.openBook("Sam Can Run");
        String student = SnowlandInitializer.getInstance().getmApplicationComponent().getUserConfig().getStudentNumber();
        // a page's sound lasts four seconds (the cover's one), longer than the guide lets it play
        DataSource cover = DataSource.toDataSource(SDcardUtils.getCachePath("/bookReading") + "/book_1_" + student + "/mp3/cover.mp3");
        // The cover lasts 1000 ms, every other source 4000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(source.equals(cover) ? 1000 : 4000, 0));
        Harness.click(room.findViewById(R.id.activity_book_room_part1));
        ListenLookPractiseActivity look = Robolectric.buildActivity(ListenLookPractiseActivity.class, Reading.nextStarted()).setup().get();

        // the first time on this device a guide covers the first page and stops its sound: the reader closes it and plays
        Harness.waitFor("the first page's sound", LyricDisplayUtils.getInstance()::isPlaying, Reading.WAIT);
        // The guide, with its ivKnow button, only appears the first time on a device.
        if (look.findViewById(R.id.ivKnow) != null) {
            Harness.waitFor("the guide's stop", () -> !LyricDisplayUtils.getInstance().isPlaying(), Reading.WAIT);
            Harness.click(look.findViewById(R.id.ivKnow));
            Harness.click(look.viewHolder.lookPlayButton);
        }
        Harness.waitFor("page 2/2", () -> "2/2".equals(look.viewHolder.pageNumberText.getText().toString()), 20_000);
        Harness.waitFor("the end page", () -> look.viewHolder.endContainer.isShown(), 20_000);
        Harness.waitFor("the part handed in", look::isFinishing, 20_000);
        // 1 is the result code the room is handed for listen and look.
        assertEquals(1, shadowOf(look).getResultCode());
    }
}
