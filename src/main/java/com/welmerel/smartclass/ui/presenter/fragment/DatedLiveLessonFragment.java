/*
 * Lesson list fragment for one date, acting as the LiveLessonListContract view with a
 * LessonListFragment delegate. The date arrives as the "arg_date" argument set by
 * Companion.newInstance, is read in onCreate, and is stored under the same key in
 * onSaveInstanceState. loadLessons parses that string with the minute pattern, reformats it to the
 * day only, requests that day's lessons and maps the Result through DatedLessonsResultMapper. The
 * flag getters and getLiveCourse return what the constructor left, because nothing in this class
 * changes those fields.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.util.Logger2;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApi;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LiveLessonListContract;
import com.welmerel.smartclass.ui.delegate.LessonListFragment;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import rx.Observable;
import rx.functions.Func1;

public final class DatedLiveLessonFragment extends PlainBaseFragment<LiveLessonListContract.Presenter> implements LiveLessonListContract.View2 {
    private HashMap viewCache;
    /**
     * timeFormat parses the incoming value and dateFormat writes out only its day part.
     */
    private final SimpleDateFormat timeFormat;
    private final SimpleDateFormat dateFormat;
    private String date;
    private boolean hasMoreData;
    private boolean headerVisible;
    private boolean footerVisible;
    private LiveCourse course;
    public static final DatedLiveLessonFragment.Companion Companion = new DatedLiveLessonFragment.Companion(null);

    // The static form of Companion.newInstance, as Kotlin callers name it.
    public static final DatedLiveLessonFragment newInstance(String date) {
        return Companion.newInstance(date);
    }

    public DatedLiveLessonFragment() {
        this.timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // Stays empty until onCreate reads the argument.
        this.date = "";
        // hasMore returns true and isLoggedIn returns headerVisible, which is true; isSubscribed
        // returns footerVisible, which is false.
        this.hasMoreData = true;
        this.headerVisible = true;
    }
    @Override
    public LiveLessonListContract.Presenter createDelegate() {
        return this.newLessonPresenter();
    }

    @Override
    public void clearCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public LessonListFragment newLessonPresenter() {
        return new LessonListFragment();
    }

    @Override
    public Observable<List<LiveLesson>> loadLessons(int page, int pageSize) {
        try {
            Logger2.log$default(null, "date: " + this.date, null, 5, null);
            LiveApi liveApi = LiveApiProvider.getLiveApi();
            // A value in "yyyy-MM-dd HH:mm" form comes out as only its "yyyy-MM-dd" part; a value
            // that does not match makes parse throw ParseException.
            String formattedDate = this.dateFormat.format(this.timeFormat.parse(this.date));
            Observable observable = RxHelper.bindLifecycle(liveApi.getLessonsByDate(formattedDate), (RxFragment)this).map((Func1)DatedLessonsResultMapper.INSTANCE);
            return observable;
        } catch (Throwable thrown) {
            // rethrow lets the checked ParseException leave loadLessons, which declares no
            // exceptions, unchanged instead of wrapped.
            throw rethrow(thrown);
        }
    }

    @Override
    public boolean hasMore() {
        return this.hasMoreData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the date under the key that newInstance and onSaveInstanceState both use, passing
        // savedInstanceState along.
        this.date = this.getArgumentOr(savedInstanceState, "arg_date", "");
    }

    @Override
    public LiveCourse getLiveCourse() {
        return this.course;
    }

    @Override
    public boolean isLoggedIn() {
        return this.headerVisible;
    }

    @Override
    public boolean isSubscribed() {
        return this.footerVisible;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Storing the date lets a recreated fragment read it again in onCreate.
        outState.putString("arg_date", this.date);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable is thrown as it is; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public static final class Companion {
        /**
         * Build the fragment through this method so the date is already in its arguments when
         * onCreate reads "arg_date".
         */
        public final DatedLiveLessonFragment newInstance(String date) {
            DatedLiveLessonFragment fragment = new DatedLiveLessonFragment();
            Bundle args = new Bundle();
            args.putString("arg_date", date);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
