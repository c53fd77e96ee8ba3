/*
 * Walks lihua through the document assignment 课文阅读互动 of the course 英语 and then reviews it. The
 * test opens the assignment, checks that every option of part 1 is drawn, picks the second option
 * and opens the answer card. It then hands the work in past the prompt about unfinished parts and
 * checks the report shown when the assignment reopens. Screens are drawn natively at 360x640dp
 * hdpi, so the pixel checks in Answering read real colours at fixed positions. Harness is reset
 * before each test and its screens are closed after it.
 */
package com.welmerel.smartclass.assignment;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.util.Arrays;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.question.ui.DocPracticeActivity;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 2: a document assignment (kind 2025): answer its parts beside the document, hand in, review. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void answerHandInAndReview() throws Exception {
        CourseActivity course = Answering.openEnglish();
        Answering.tapRow(course.getWindow().getDecorView(), "课文阅读互动");
        DocPracticeActivity doc = Harness.next(course, 5_000);
        View root = doc.getWindow().getDecorView();
        // The heading of part 1 shows that the parts have loaded, and the wait allows up to 8 s.
        Harness.waitFor("the parts", () -> Answering.shows(root, "1. (单选题 · 10分) 1"), 8_000);
        // find searches depth first and keeps only shown views, so this takes the option group of
        // part 1, the first part on screen.
        ViewGroup options = (ViewGroup) Answering.find(root, v -> v.getId() == R.id.selection && v.isShown());
        // the options' text is in the document: each shows its letter
        BufferedImage screen = Answering.screen(doc, "document-options");
        for (int i = 0; i < options.getChildCount(); i++) {
            // The option labels come from the document itself, so the check is on pixels: any
            // pixel in the option that differs from its top-left corner counts as drawn.
            assertTrue("option " + i + " shows", Answering.inked(screen, options.getChildAt(i)));
        }
        Harness.click(options.getChildAt(1));
        // Clicking index 1 must fill only the second mark with the main text colour, which gives
        // [false, true, false, false] for the four options.
        assertEquals(Arrays.asList(false, true, false, false), Answering.marked(Answering.screen(doc, "document-chosen"), options, R.color.libq_dft_mainTextColor));

        Harness.click(doc.findViewById(R.id.answer_card));
        View card = doc.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        // The card has six cells, one per part, and only part 1 has been answered.
        assertEquals(Arrays.asList(true, false, false, false, false, false), Answering.answered((RecyclerView) card.findViewById(R.id.answers)));
        Harness.click(card.findViewById(R.id.submit));
        // The confirmation is a DialogFragment tagged Prompt, and its views live in the dialog's
        // own window, not in the activity's.
        View prompt = ((DialogFragment) doc.getSupportFragmentManager().findFragmentByTag("Prompt")).getDialog().getWindow().getDecorView();
        assertTrue(Answering.shows(prompt, "有未完成的题目，确定提交？"));
        Harness.click(prompt.findViewById(R.id.ok));

        // reopened from what the server kept
        DocPracticeActivity review = Harness.next(doc, 10_000);
        // The report is ready once the reopened screen holds an AnswerCard fragment, and the wait
        // allows up to 10 s.
        Harness.waitFor("the report", () -> review.getSupportFragmentManager().findFragmentByTag("AnswerCard") != null, 10_000);
        View report = review.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        assertEquals(Arrays.asList(true, false, false, false, false, false), Answering.answered((RecyclerView) report.findViewById(R.id.answers)));
        // The submit button of the report's card is gone, so the handed-in work cannot be sent
        // again.
        assertEquals(View.GONE, report.findViewById(R.id.submit).getVisibility());
    }
}
