/*
 * Checks the worksheet flow: the worksheet row opens a screen with the served image on a writing
 * board, a pen stroke is drawn on it, the hand-in is confirmed, and afterwards the course list
 * treats the row as done. statusColor finds the worksheet row by climbing from its title text up
 * to the RecyclerView row, and the test reads it before and after to detect that the list has
 * reloaded. stroke sends synthetic touch events to the board so there is writing on it before done
 * is pressed.
 */
package com.welmerel.smartclass.assignment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welmerel.mvp.ui.presenter.activity.ImageViewerActivity;
import com.pelmetor.widget.handpad.ScalableWritingBoard;
import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.ScreenshotActivity;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Job 3: a worksheet (kind 2031): write on its image, upload the picture and hand it in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksheetTest {

    @Before
    public void setUp() throws Exception {
        Harness.reset();
    }

    @After
    public void tearDown() {
        Harness.closeAll();
    }

    @Test
    public void writeOnTheWorksheetAndHandItIn() throws Exception {
        CourseActivity course = Answering.openEnglish();
        View list = course.getWindow().getDecorView();
        // The colour is saved before the hand-in, and the later wait compares against it rather
        // than against a fixed colour.
        int toDo = statusColor(list);
        Answering.tapRow(list, "单词连线练习单");
        ScreenshotActivity sheet = Harness.next(course, 5_000);
        // tools_container turning visible is what the test treats as the worksheet image having
        // loaded.
        Harness.waitFor("the worksheet image", () -> sheet.findViewById(R.id.tools_container).getVisibility() == View.VISIBLE, 10_000);
        ScalableWritingBoard board = sheet.findViewById(R.id.writing_board);
        int[] at = new int[2];
        // The board's top-left in window coordinates plus half its size gives the screen pixel at
        // its centre, e.g. a 360 x 500 board at (0, 100) is sampled at (180, 350).
        board.getLocationInWindow(at);
        assertEquals("the worksheet on screen", ImageIO.read(new File("stubs/server/files/sudoku.png")).getRGB(0, 0),
                Answering.screen(sheet, "worksheet").getRGB(at[0] + board.getWidth() / 2, at[1] + board.getHeight() / 2));
        // The pen tool is chosen first so that the stroke writes on the board.
        Harness.click(sheet.findViewById(R.id.pen_tools));
        stroke(board);
        Harness.click(sheet.findViewById(R.id.done));
        // The done click adds a DialogFragment tagged Prompt, and the confirm text and ok button
        // are inside its dialog's window.
        View prompt = ((DialogFragment) sheet.getSupportFragmentManager().findFragmentByTag("Prompt")).getDialog().getWindow().getDecorView();
        assertTrue(Answering.shows(prompt, "确定提交作业？"));
        Harness.click(prompt.findViewById(R.id.ok));
        // The sheet finishing itself is the sign that the submit went through.
        Harness.waitFor("the hand-in", sheet::isFinishing, 10_000);
        // The toast's text is read from the text1 view inside the toast's view.
        assertEquals("提交成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.text1)).getText().toString());

        // handed in: the list reloads (the row's status turns from to-do to done) and the worksheet now opens as a picture
        Harness.waitFor("the list to reload", () -> statusColor(list) != toDo, 10_000);
        Answering.tapRow(list, "单词连线练习单");
        // Once the worksheet is handed in, tapping its row starts ImageViewerActivity instead of
        // the writing screen.
        assertEquals(ImageViewerActivity.class.getName(), Harness.started().getComponent().getClassName());
    }

    /** The colour of the worksheet row's status: the list marks a to-do assignment apart from a done one. */
    private static int statusColor(View list) {
        // Precondition: the title must sit inside a RecyclerView, because the loop climbs parents
        // until it reaches the RecyclerView's direct child, which is the whole row that holds
        // status.
        View row = Answering.find(list, v -> Answering.isText(v, "单词连线练习单"));
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return ((TextView) row.findViewById(R.id.status)).getCurrentTextColor();
    }

    /** A finger's line across the board. */
    private static void stroke(View board) {
        // Every event shares the down time t, and the event times step 10 ms apart so the board
        // sees one continuous gesture.
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Five moves run from (40, 30) to (120, 70), each 20 px right and 10 px down, and the up
        // event comes at the last point at t + 60.
        for (int i = 1; i <= 5; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 20, 20 + i * 10, 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 120, 70, 0));
    }
}
