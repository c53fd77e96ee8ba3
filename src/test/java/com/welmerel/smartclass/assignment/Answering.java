package com.welmerel.smartclass.assignment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.ui.presenter.activity.CourseActivity;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/** What the answering tests do as a user beyond {@link Harness}: log in, open the course 英语's after-class list, tap an assignment, tap views. */
final class Answering {

    private Answering() {
    }

    /** Logs lihua in from the splash and opens the course 英语 at its after-class list. */
    static CourseActivity openEnglish() {
        HomeActivity activity = Harness.logIn("lihua", "Spring2024");
        // The course list is the fragment in side_content, and only its view is searched.
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.side_content).getView();
        Harness.waitFor("the courses", () -> find(page, v -> isText(v, "英语")) != null, 10_000);
        tapRow(page, "英语");
        CourseActivity course = Harness.next(activity, 5_000);
        ((TabLayout) course.findViewById(R.id.tab)).getTabAt(2).select();
        View root = course.getWindow().getDecorView();
        Harness.waitFor("the after-class list", () -> find(root, v -> isText(v, "一般现在时练习")) != null, 10_000);
        return course;
    }

    /** Taps the row of a list that shows the text. */
    static void tapRow(View root, String text) {
        View view = find(root, v -> isText(v, text));
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        // The climb goes from the text up to the list's direct child, which is the row that takes
        // the tap. Text outside any RecyclerView climbs past the root, where the cast fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        Harness.click(view);
    }

    /** Taps the view on screen that shows the text. */
    static void tapText(View root, String text) {
        View view = find(root, v -> isText(v, text));
        if (view == null) {
            throw new AssertionError("no " + text + " on screen");
        }
        Harness.click(view);
    }

    static boolean shows(View root, String text) {
        return find(root, v -> isText(v, text)) != null;
    }

    static boolean isText(View view, String text) {
        // rich text ends a run with a placeholder character of the private use area
        return view instanceof TextView && view.isShown()
                && text.equals(((TextView) view).getText().toString().replaceAll("[\\uE000-\\uF8FF]", "").trim());
    }

    /** The first view under root (depth first) that matches. */
    static View find(View root, Predicate<View> matches) {
        // The root is tested before its children and children go in order, so with repeated text
        // the first one in the tree wins.
        if (matches.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether each cell of the answer card shows its question as answered. */
    static List<Boolean> answered(RecyclerView cells) {
        // a screen tall enough for every cell, in the list's own place; then the list as the card shows it
        int height = cells.getHeight();
        // The list is laid out 2000 px tall so it binds every cell, not just the visible ones. The
        // original height is put back afterwards.
        place(cells, 2000);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < cells.getChildCount(); i++) {
            // Only cells whose whole text is digits count, which leaves out any other children of
            // the list.
            if (cells.getChildAt(i) instanceof TextView && ((TextView) cells.getChildAt(i)).getText().toString().matches("\\d+")) {
                out.add(cells.getChildAt(i).isSelected());
            }
        }
        place(cells, height);
        return out;
    }

    private static void place(View view, int height) {
        // The width is kept EXACTLY as it is; only the height changes.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getTop() + height);
    }

    /** The screen as the user sees it, drawn into target/screens/NAME.png. */
    static BufferedImage screen(Activity activity, String name) throws IOException {
        return ImageIO.read(Harness.screenshot(activity, name));
    }

    /** Whether the screen shows each option's round mark (left of its label) filled with the colour: a chosen option's, or a right or wrong one's. */
    static List<Boolean> marked(BufferedImage screen, ViewGroup options, int colour) {
        int fill = options.getResources().getColor(colour);
        List<Boolean> out = new ArrayList<>();
        int[] at = new int[2];
        for (int i = 0; i < options.getChildCount(); i++) {
            View option = options.getChildAt(i);
            option.getLocationInWindow(at);
            // inside the mark, left of its letter
            int x = at[0] + option.getPaddingLeft() + (int) (4 * option.getResources().getDisplayMetrics().density);
            // The pixel at mid height must equal the colour exactly. Any blending at that pixel
            // reads as not marked.
            out.add(screen.getRGB(x, at[1] + option.getHeight() / 2) == fill);
        }
        return out;
    }

    /**
     * Drags the pager a page on with a finger, as a user does, and lets it settle. The pager takes its new page when a
     * frame draws the end of its scroll: a device draws every frame, Robolectric only when asked, so frames are drawn.
     */
    static void drag(ViewPager pager) {
        // The finger goes from 4/5 to 1/5 of the width at mid height; on a 600 px pager that is
        // 480 to 120.
        int y = pager.getHeight() / 2;
        int from = pager.getWidth() * 4 / 5;
        int to = pager.getWidth() / 5;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        // Ten moves 16 ms apart, then UP at 176 ms (16 ms after the last move), give the pager a
        // velocity.
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10f, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, to, y, 0));
        Harness.settle(1000);
        View screen = pager.getRootView();
        for (int frame = 0; frame < 3; frame++) {
            // The bitmap is thrown away; drawing only runs the frame.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
            Harness.settle(50);
        }
    }

    /** Whether the screen shows anything on the view: a pixel of another colour than its corner's. */
    static boolean inked(BufferedImage screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The top-left pixel is taken as the background. A view with content in that corner is
        // judged against that content instead.
        int ground = screen.getRGB(at[0], at[1]);
        // The scan stops at the first differing pixel; a blank view has every pixel of its box
        // checked.
        for (int y = at[1]; y < at[1] + view.getHeight(); y++) {
            for (int x = at[0]; x < at[0] + view.getWidth(); x++) {
                if (screen.getRGB(x, y) != ground) {
                    return true;
                }
            }
        }
        return false;
    }
}
