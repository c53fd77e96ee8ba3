package com.welmerel.smartclass.study;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerel.smartclass.Harness;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.dao.BookDaoProvider;
import com.welmerel.smartclass.dao.PaperDao;
import com.welmerel.smartclass.dao.PaperDaoHolder;
import com.welmerel.smartclass.model.GRADES;
import com.welmerel.smartclass.model.PAPERTYPES;
import com.welmerel.smartclass.model.PROVINCES;
import com.welmerel.smartclass.model.Year;
import com.welmerel.smartclass.ui.presenter.activity.HomeActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubserver.SchoolServer;

/** What the study-tool tests do as a user beyond {@link Harness}: log in, tap a tool on the course tab, wait, tap rows. */
final class Study {

    private Study() {
    }

    /** {@link Harness#reset()}, and nothing of the books and papers kept (the app's singletons outlive a test). */
    static SchoolServer reset() throws IOException {
        SchoolServer server = Harness.reset();
        BookDaoProvider.getBookDao().clear();
        PaperDao papers = PaperDaoHolder.getPaperDao();
        papers.setGrade(GRADES.ALL);
        papers.setYear(new Year(0, "全部"));
        papers.setProvince(PROVINCES.ALL);
        papers.setPaperType(PAPERTYPES.ALL);
        papers.setPackagePaperType(PAPERTYPES.ALL);
        return server;
    }

    /** Opens the app at its splash, logs in as lihua and answers the home screen (its course tab). */
    static HomeActivity logIn() {
        return Harness.logIn("lihua", "Spring2024");
    }

    /** Taps the tool (R.id.vocabulary, preview or paper) on the home's course tab: the screen it opens. */
    static <T extends Activity> T open(HomeActivity home, int tool) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.side_content);
        Harness.click(tab.getView().findViewById(tool));
        return Harness.next(home, 5_000);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until a text view under root shows the text. */
    static void waitShows(View root, String text) {
        try {
            Harness.waitFor(text, () -> Harness.textView(root, text) != null, 10_000);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; shown: " + texts(root, new ArrayList<>()));
        }
    }

    static List<String> texts(View root, List<String> into) {
        if (root instanceof TextView && root.isShown()) {
            into.add(((TextView) root).getText().toString());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            texts(((ViewGroup) root).getChildAt(i), into);
        }
        return into;
    }

    /** Clicks the list row (or the view itself, when no list holds it) that shows the text. */
    static void clickRow(View root, String text) {
        View view = Harness.textView(root, text);
        if (view == null) {
            throw new AssertionError("no row " + text);
        }
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        Harness.click(view.getParent() instanceof RecyclerView ? view : Harness.textView(root, text));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
