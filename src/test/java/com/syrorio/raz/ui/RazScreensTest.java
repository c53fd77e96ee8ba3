package com.syrorio.raz.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.syrorio.raz.R;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.entity.BookDetailEntity;
import com.syrorio.raz.entity.BookPagesEntity;
import com.syrorio.raz.entity.QuizEntity;
import com.syrorio.raz.entity.TDataEntity;
import com.syrorio.raz.ui.activity.BookDetailActivity;
import com.syrorio.raz.ui.activity.QuizActivity;
import com.syrorio.raz.ui.activity.RankActivity;
import com.syrorio.raz.ui.activity.TranslateDialogActivity;
import com.syrorio.raz.ui.activity.listenlookpracitse.ListenLookPractiseActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opens each reading screen with the module set up as the app does, without a server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RazScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("ZHUGE_APPKEY", "test");
        if (SnowlandInitializer.getInstance().getmApplicationComponent() == null) {
            SnowlandInitializer.getInstance().init(app, false, () -> { });
        }
        // Robolectric's media player needs to be told what the book's audio files hold.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    private static BookDetailEntity book() {
        BookDetailEntity book = new BookDetailEntity();
        book.bid = 7;
        book.orientation = 1;
        book.book_name = "Sam";
        book.bookpages = new ArrayList<>();
        BookPagesEntity page = new BookPagesEntity();
        page.orientation = "3";
        page.page_content = "Sam can run.";
        book.bookpages.add(page);
        QuizEntity quiz = new QuizEntity();
        quiz.import_title = "Who can run?";
        TDataEntity option = new TDataEntity();
        option.title = "Sam";
        option.is_answer = true;
        quiz.tdata = new ArrayList<>(Collections.singletonList(option));
        book.quiz = new ArrayList<>(Collections.singletonList(quiz));
        return book;
    }

    @Test
    public void bookRoomOpens() {
        Intent intent = new Intent(app, BookDetailActivity.class).putExtra("bid", 7).putExtra("orientation", 1);
        BookDetailActivity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        assertNotNull(activity.findViewById(R.id.activity_book_room_part1));
    }

    @Test
    public void rankOpens() {
        Robolectric.buildActivity(RankActivity.class, new Intent(app, RankActivity.class).putExtra("", 7)).setup();
    }

    @Test
    public void quizOpens() {
        Intent intent = new Intent(app, QuizActivity.class).putExtra("orientation", 1).putExtra("book_detail", book())
                .putExtra("typeName", "bookstore").putExtra("event_id", -1);
        QuizActivity activity = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNotNull(activity.pager.getAdapter());
    }

    @Test
    public void translateOpens() {
        TranslateDialogActivity activity = Robolectric.buildActivity(TranslateDialogActivity.class,
                new Intent(app, TranslateDialogActivity.class).putExtra("word", "Apple")).setup().get();
        assertNotNull(activity.findViewById(R.id.tvWord));
    }

    @Test
    public void readingOpens() {
        Intent intent = new Intent(app, ListenLookPractiseActivity.class).putExtra("type", 1).putExtra("typeName", "bookstore")
                .putExtra("book_detail", book()).putExtra("event_id", -1);
        ActivityController<ListenLookPractiseActivity> reading = Robolectric.buildActivity(ListenLookPractiseActivity.class, intent).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // ended as Android ends it: its pages stop hearing the module's event bus, which outlives the test
        reading.pause().stop().destroy();
    }
}
