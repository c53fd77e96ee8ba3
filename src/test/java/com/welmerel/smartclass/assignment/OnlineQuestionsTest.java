/*
 * Plays the online question-bank assignment 一般现在时练习 of the course 英语 from start to review. The
 * first test answers question 1 wrong, turns the page by dragging to answer question 2 right, and
 * reaches question 3's blanks through the answer card. It then submits with the last two questions
 * unanswered and checks the score of 35, each question's result mark and the right and wrong
 * colours on the review pages. The second test checks that an answer given survives when the
 * practice screen is destroyed and built again. Screens are drawn natively, so the colour checks
 * read real pixels.
 */
package com.welmerel.smartclass.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.welmerel.smartclass.R;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.question.ui.AssignmentPracticeActivity;
import com.welmerel.smartclass.question.ui.AssignmentPrepareActivity;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 1: an online question-bank assignment (kind 2035): load, answer, answer card, submit, review. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnlineQuestionsTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void answerSubmitAndReview() throws Exception {
        CourseActivity course = Answering.openEnglish();
        Answering.tapRow(course.getWindow().getDecorView(), "一般现在时练习");
        AssignmentPrepareActivity prepare = Harness.next(course, 5_000);
        // The practice screen opens from the prepare screen with no tap, so the test only waits up
        // to 10 s for it.
        AssignmentPracticeActivity practice = Harness.next(prepare, 10_000);
        View root = practice.getWindow().getDecorView();
        Harness.waitFor("the questions", () -> Answering.shows(root, "He ___ to school every day."), 8_000);
        Toolbar bar = practice.findViewById(R.id.toolbar);
        // "go" is the first option, so only the first mark is filled.
        Answering.tapText(root, "go");      // wrong
        ViewGroup options = (ViewGroup) Answering.find(root, v -> v.getId() == R.id.selection && v.isShown());
        assertEquals(Arrays.asList(true, false, false), Answering.marked(Answering.screen(practice, "online-chosen"), options, R.color.libq_dft_mainTextColor));
        ViewPager pager = (ViewPager) Answering.find(root, v -> v instanceof ViewPager);
        // A single finger drag moves one page forward, and the toolbar then reads 第2/4题.
        Answering.drag(pager);
        Harness.waitFor("the second question", () -> Answering.shows(root, "Which words are verbs?"), 5_000);
        assertEquals("第2/4题", bar.getTitle().toString());
        Answering.tapText(root, "run");
        // Both "run" and "swim" are chosen, the first and third options, which the review later
        // colours as correct.
        Answering.tapText(root, "swim");    // right
        // the card closed by its close button, then the blanks reached from their cell
        Harness.click(practice.findViewById(R.id.answer_card));
        // The card's close button is taken to be its first ImageButton found depth first, and
        // tapping it must remove the card fragment.
        Harness.click(Answering.find(practice.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView(), v -> v instanceof ImageButton));
        assertNull(practice.getSupportFragmentManager().findFragmentByTag("AnswerCard"));
        Harness.click(practice.findViewById(R.id.answer_card));
        // Tapping cell 3 both closes the card and goes to question 3, where the blanks are.
        Answering.tapText(practice.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView(), "3");
        assertNull(practice.getSupportFragmentManager().findFragmentByTag("AnswerCard"));
        // the blanks' boxes go where the stem draws its placeholders (Robolectric draws only when asked)
        Answering.screen(practice, "online-blanks");
        ViewGroup blanks = (ViewGroup) Answering.find(root, v -> v.getId() == R.id.blanks_container);
        // The question is ready once both boxes exist and the first one has a width.
        Harness.waitFor("the blanks' boxes", () -> blanks.getChildCount() == 2 && blanks.getChildAt(0).getWidth() > 0, 5_000);
        // The stem must run over more than one line, so the boxes have to follow placeholders that
        // sit on different lines.
        assertTrue("the stem wraps", ((TextView) ((View) blanks.getParent()).findViewById(R.id.stem)).getLineCount() > 1);
        ((TextView) Answering.find(blanks.getChildAt(0), v -> v instanceof EditText)).setText("likes");   // right

        Harness.click(practice.findViewById(R.id.answer_card));
        View card = practice.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        RecyclerView cells = (RecyclerView) card.findViewById(R.id.answers);
        // Questions 1 to 3 are answered, and 4 and 5 are not.
        assertEquals(Arrays.asList(true, true, true, false, false), Answering.answered(cells));
        Harness.click(card.findViewById(R.id.submit));
        View prompt = ((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("Prompt")).getDialog().getWindow().getDecorView();
        assertTrue(Answering.shows(prompt, "有未完成的题目，确定提交？"));
        Harness.click(prompt.findViewById(R.id.ok));

        AssignmentPracticeActivity review = Harness.next(practice, 10_000);
        // The wait ends only when the report card exists and shows the score 得分: 35, not just when
        // the card appears.
        Harness.waitFor("the report", () -> review.getSupportFragmentManager().findFragmentByTag("AnswerCard") != null
                && Answering.shows(review.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView(), "得分: 35"), 10_000);
        RecyclerView marks = review.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView().findViewById(R.id.answers);
        // Called only for its effect of laying the list out; its result is not used here.
        Answering.answered(marks);
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < marks.getChildCount(); i++) {
            if (marks.getChildAt(i) instanceof TextView && ((TextView) marks.getChildAt(i)).getText().toString().matches("\\d+")) {
                // Each numbered cell's background is identified by the drawable resource it was
                // created from.
                shown.add(shadowOf(marks.getChildAt(i).getBackground()).getCreatedFromResId());
            }
        }
        // the blank left empty counts as wrong; the picture answer waits for the teacher
        assertEquals(Arrays.asList(R.drawable.ic_reuslt_wrong_42dp, R.drawable.ic_result_correct_42dp, R.drawable.ic_result_correct_42dp,
                R.drawable.ic_reuslt_wrong_42dp, R.drawable.ic_result_not_marked_42dp), shown);
        Answering.screen(review, "online-report");
        View ring = review.findViewById(R.id.progress);
        // The score ring must not be wider than the box that holds it.
        assertTrue("the score ring fits its box", ring.getWidth() <= ((View) ring.getParent()).getWidth());

        // back closes the report: q1 shows the chosen "go" wrong and "goes" right, q2 its two right choices
        review.onBackPressed();
        // Allows 300 ms for the back press to take effect before checking that the card is gone.
        Harness.settle(300);
        assertNull(review.getSupportFragmentManager().findFragmentByTag("AnswerCard"));
        View again = review.getWindow().getDecorView();
        ViewGroup first = (ViewGroup) Answering.find(again, v -> v.getId() == R.id.selection && v.isShown());
        BufferedImage screen = Answering.screen(review, "online-review");
        // On question 1 the chosen "go" is shown in the wrong colour and "goes" in the correct
        // colour, one mark each.
        assertEquals(Arrays.asList(true, false, false), Answering.marked(screen, first, R.color.libq_wrong));
        assertEquals(Arrays.asList(false, true, false), Answering.marked(screen, first, R.color.libq_correct));
        Answering.drag((ViewPager) Answering.find(again, v -> v instanceof ViewPager));
        Harness.waitFor("the second question", () -> Answering.shows(again, "Which words are verbs?"), 5_000);
        assertEquals("第2/4题", ((Toolbar) review.findViewById(R.id.toolbar)).getTitle().toString());
        // The first page's group may still be shown in the pager, so it is excluded to reach the
        // second question's options.
        ViewGroup second = (ViewGroup) Answering.find(again, v -> v.getId() == R.id.selection && v.isShown() && v != first);
        assertEquals(Arrays.asList(true, false, true), Answering.marked(Answering.screen(review, "online-review-2"), second, R.color.libq_correct));
    }

    /** Answers are kept in libquestion.db as they are given: the practice screen opened again shows them. */
    @Test
    public void answersSurviveReopening() {
        CourseActivity course = Answering.openEnglish();
        Answering.tapRow(course.getWindow().getDecorView(), "一般现在时练习");
        AssignmentPrepareActivity prepare = Harness.next(course, 5_000);
        AssignmentPracticeActivity practice = Harness.next(prepare, 10_000);
        Harness.waitFor("the questions", () -> Answering.shows(practice.getWindow().getDecorView(), "He ___ to school every day."), 8_000);
        Answering.tapText(practice.getWindow().getDecorView(), "goes");
        // Allows 300 ms for the answer to be saved before the screen is finished and destroyed.
        Harness.settle(300);
        practice.finish();
        // Destruction is driven through the instrumentation so that the first screen is torn down
        // before a second one is built.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(practice);

        // The new screen is built from the same intent, so it opens the same assignment and must
        // read the stored answer back.
        AssignmentPracticeActivity again = Robolectric.buildActivity(AssignmentPracticeActivity.class, practice.getIntent()).setup().get();
        Harness.waitFor("the questions", () -> Answering.shows(again.getWindow().getDecorView(), "He ___ to school every day."), 8_000);
        Harness.click(again.findViewById(R.id.answer_card));
        View card = again.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        // Only question 1 is shown as answered after reopening.
        assertEquals(Arrays.asList(true, false, false, false, false), Answering.answered((RecyclerView) card.findViewById(R.id.answers)));
    }
}
