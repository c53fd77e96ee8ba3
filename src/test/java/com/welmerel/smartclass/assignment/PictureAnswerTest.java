/*
 * Drives the assignment flow under Robolectric to check that a picture picked from the gallery for
 * the subjective question becomes its answer only when the server accepts the file. Both tests
 * share pickFromGallery, which goes from the English course through the prepare screen to the
 * practice screen, turns the pager to the subjective page, opens the add-picture dialog, and
 * answers the captured pick request with a copy of a stub server file. Each test then checks the
 * practice screen and the answer card's answered flags. Harness.reset before each test and
 * Harness.closeAll after it keep one test's state and screens out of the next.
 */
package com.welmerel.smartclass.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.question.ui.AssignmentPracticeActivity;
import com.welmerel.smartclass.question.ui.AssignmentPrepareActivity;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 4: a picture from the gallery answers a subjective question; it is uploaded and counts as the answer. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureAnswerTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void aPictureFromTheGalleryIsUploadedAsTheAnswer() throws Exception {
        // board.png is a picture among the stub server's files, so its upload is expected to
        // succeed.
        AssignmentPracticeActivity practice = pickFromGallery("board.png");
        // Only a pic view that is shown counts, so a hidden pic view left in the layout cannot
        // make the check pass without an upload.
        View picture = Answering.find(practice.getWindow().getDecorView(), v -> v.isShown() && v.getId() == R.id.pic);
        assertTrue(picture != null);
        assertEquals("the part no longer says 未作答", View.GONE,
                Answering.find(practice.getWindow().getDecorView(), v -> v.getId() == R.id.not_answered_indicator).getVisibility());
        // Clicking answer_card adds the fragment tagged AnswerCard, and its view is read straight
        // after the click.
        Harness.click(practice.findViewById(R.id.answer_card));
        View card = practice.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        // The card's list gives one flag per entry: only the last is expected true, and the four
        // others stay unanswered.
        assertEquals(Arrays.asList(false, false, false, false, true), Answering.answered((RecyclerView) card.findViewById(R.id.answers)));
    }

    /** The server takes pictures only: anything else is refused, said so, and answers nothing. */
    @Test
    public void aFileThatIsNoPictureIsRefused() throws Exception {
        // reading.wav is an audio file among the server's files, so it is not a picture.
        AssignmentPracticeActivity practice = pickFromGallery("reading.wav");
        assertNull(Answering.find(practice.getWindow().getDecorView(), v -> v.isShown() && v.getId() == R.id.pic));
        assertEquals("网络连接失败，请重试", ShadowToast.getTextOfLatestToast());   // the app's words for a refused request
        Harness.click(practice.findViewById(R.id.answer_card));
        View card = practice.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        // All five flags stay false because the refused upload leaves the question unanswered.
        assertEquals(Arrays.asList(false, false, false, false, false), Answering.answered((RecyclerView) card.findViewById(R.id.answers)));
    }

    /** Opens the online assignment at its subjective question and answers it with a file of the server's files from the gallery. */
    private static AssignmentPracticeActivity pickFromGallery(String file) throws Exception {
        CourseActivity course = Answering.openEnglish();
        // This row title names the online assignment, and tapping it starts the prepare screen.
        Answering.tapRow(course.getWindow().getDecorView(), "一般现在时练习");
        AssignmentPrepareActivity prepare = Harness.next(course, 5_000);
        // The prepare screen reaches the practice screen with no further input from the test, and
        // the longer wait allows for the questions to load.
        AssignmentPracticeActivity practice = Harness.next(prepare, 10_000);
        View root = practice.getWindow().getDecorView();
        // The first question's text shows the pages have loaded, which must happen before the
        // pager is turned.
        Harness.waitFor("the questions", () -> Answering.shows(root, "He ___ to school every day."), 8_000);
        ((ViewPager) Answering.find(root, v -> v instanceof ViewPager)).setCurrentItem(3);
        // Pager index 3 holds the subjective question, and waiting for its prompt makes sure its
        // add_pic button is the one on screen.
        Harness.waitFor("the subjective question", () -> Answering.shows(root, "Write three sentences about your morning and take a photo."), 5_000);
        // Other pages may also hold an add_pic view, so only the one that is shown is clicked.
        Harness.click(Answering.find(root, v -> v.isShown() && v.getId() == R.id.add_pic));
        // The click opens a chooser dialog, and tapping 从相册选择 makes the practice screen start the
        // gallery for a result.
        Answering.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // Robolectric records the started intent instead of opening a gallery, so the test takes
        // it in order to answer it.
        Intent pick = shadowOf(practice).getNextStartedActivityForResult().intent;
        File picked = new File(practice.getCacheDir(), file);
        // Files.copy with no options throws if the target already exists, so picking the same name
        // twice within one test would fail here.
        Files.copy(Paths.get("stubs/server/files", file), picked.toPath());
        // Delivers RESULT_OK with the file's Uri as its data to the pending request, the way a
        // gallery app returns a pick.
        shadowOf(practice).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Runs the paused main looper so the upload's response and the screen update happen before
        // the caller checks.
        Harness.settle(1500);
        return practice;
    }
}
