package com.welmerel.smartclass.assignment;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welmerel.smartclass.R;

import java.util.Arrays;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.question.ui.AssignmentPracticeActivity;
import com.welmerel.smartclass.question.ui.AssignmentPrepareActivity;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 1: an online question-bank assignment (kind 2035): load, answer, answer card, submit, review. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnlineQuestionsTest {

    @Before
    public void setUp() throws Exception {
        Answering.reset();
    }

    @After
    public void tearDown() {
        Answering.closeAll();
    }

    @Test
    public void answerSubmitAndReview() {
        CourseActivity course = Answering.openEnglish();
        Answering.tapRow(course.getWindow().getDecorView(), "一般现在时练习");
        AssignmentPrepareActivity prepare = Harness.next(course, 5_000);
        AssignmentPracticeActivity practice = Harness.next(prepare, 10_000);
        View root = practice.getWindow().getDecorView();
        Harness.waitFor("the questions", () -> Answering.shows(root, "He ___ to school every day."), 8_000);
        Answering.tapText(root, "goes");
        ViewPager pager = (ViewPager) Answering.find(root, v -> v instanceof ViewPager);
        pager.setCurrentItem(1);
        Harness.waitFor("the second question", () -> Answering.shows(root, "Which words are verbs?"), 5_000);
        Answering.tapText(root, "run");
        Answering.tapText(root, "swim");

        Answering.tap(practice.findViewById(R.id.answer_card));
        View card = practice.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView();
        RecyclerView cells = (RecyclerView) card.findViewById(R.id.answers);
        assertEquals(Arrays.asList(true, true, false, false, false), Answering.answered(cells));
        Answering.tap(card.findViewById(R.id.submit));
        View prompt = ((DialogFragment) practice.getSupportFragmentManager().findFragmentByTag("Prompt")).getDialog().getWindow().getDecorView();
        assertTrue(Answering.shows(prompt, "有未完成的题目，确定提交？"));
        Answering.tap(prompt.findViewById(R.id.ok));

        AssignmentPracticeActivity review = Harness.next(practice, 10_000);
        Harness.waitFor("the report", () -> review.getSupportFragmentManager().findFragmentByTag("AnswerCard") != null
                && Answering.shows(review.getSupportFragmentManager().findFragmentByTag("AnswerCard").getView(), "得分: 40"), 10_000);
    }
}
