/*
 * Answers a book's quiz end to end: the room's quiz part is tapped, and QuizActivity is built from
 * the intent the room started for a result. An answer is clicked in its ListView, the row's drawn
 * colour is checked, and confirm is pressed until the screen finishes with its result. pixels
 * renders a view into a bitmap; the native graphics mode and fixed phone qualifiers make that
 * drawing real and its size known.
 */
package com.syrorio.raz.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/** Job 4: the book's quiz answered, sent, and its result returned to the book's room. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QuizTest {

    @Before
    public void setUp() throws Exception {
        Reading.reset();
    }

    /** How many of the view's drawn pixels have the colour. */
    private static int pixels(View view, int color) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only exact ARGB matches count, so blended edge pixels are left out.
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-hdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theQuizIsAnsweredSentAndItsResultReturned() {
        BookDetailActivity room = BookRoomTest.openBook("Sam Can Run");
        Harness.click(room.findViewById(R.id.activity_book_room_part3));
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
        // In paused looper mode the click's posted work runs only when the main looper is idled,
        // so this comes before the row is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // the chosen answer is marked right (green) on the phone's screen
        View chosen = options.getChildAt(position - options.getFirstVisiblePosition());
        assertTrue(pixels(chosen, 0xFF2EAD6D) > 100);
        View confirm = quiz.findViewById(R.id.weekly_mission_reading_practice_confirm);
        // At most three taps, stopping once the quiz is finishing; the wait below covers a send
        // still in flight.
        for (int i = 0; i < 3 && !quiz.isFinishing(); i++) {
            Harness.click(confirm);
        }
        Harness.waitFor("the answers sent", quiz::isFinishing, Reading.WAIT);
        assertEquals(3, shadowOf(quiz).getResultCode());
        assertEquals(1, shadowOf(quiz).getResultIntent().getIntExtra("quizScore", -1));
    }
}
