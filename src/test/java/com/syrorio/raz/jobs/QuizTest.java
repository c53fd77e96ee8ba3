package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.syrorio.raz.R;
import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.ui.activity.QuizActivity;
import com.welmerel.smartclass.Harness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Job 4: the book's quiz answered, sent, and its result returned to the book's room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    @Test
    public void theQuizIsAnsweredSentAndItsResultReturned() {
        BookDetailActivity room = BookRoomTest.openBook("Sam Can Run");
        Reading.tap(room.findViewById(R.id.activity_book_room_part3));
        Intent started = shadowOf(room).getNextStartedActivityForResult().intent;
        QuizActivity quiz = Robolectric.buildActivity(QuizActivity.class, started).setup().get();

        // the reader picks the answer "run" in the question's list
        View answer = Reading.waitShown(quiz, "run");
        while (!(answer.getParent() instanceof ListView)) {
            answer = (View) answer.getParent();
        }
        ListView options = (ListView) answer.getParent();
        int position = options.getPositionForView(answer);
        options.performItemClick(answer, position, options.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        View confirm = quiz.findViewById(R.id.weekly_mission_reading_practice_confirm);
        for (int i = 0; i < 3 && !quiz.isFinishing(); i++) {
            Reading.tap(confirm);
        }
        Harness.waitFor("the answers sent", quiz::isFinishing, Reading.WAIT);
        assertEquals(3, shadowOf(quiz).getResultCode());
        assertEquals(1, shadowOf(quiz).getResultIntent().getIntExtra("quizScore", -1));
    }
}
