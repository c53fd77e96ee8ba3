/*
 * Lesson list fragment for a date string, acting as the LiveLessonListContract view with a
 * PaddedRecyclerConfig delegate. The date comes from the "arg_date" argument written by
 * Companion.newInstance and read in onCreate. loadLessons sends the date to getLessonsByDate
 * exactly as given, without reformatting, and maps the Result through LessonsResultMapper. The
 * getters return constructor defaults: hasMore gives true, the two visibility flags give false and
 * getLiveCourse gives null.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.LiveApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.model.LiveCourse;
import com.welmerel.smartclass.model.LiveLesson;
import com.welmerel.smartclass.ui.contract.LiveLessonListContract;
import com.welmerel.smartclass.ui.delegate.PaddedRecyclerConfig;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import rx.Observable;
import rx.functions.Func1;

public final class LiveLessonFragment extends PlainBaseFragment<LiveLessonListContract.Presenter> implements LiveLessonListContract.View2 {
    private HashMap viewCache;
    private LiveCourse course;
    private String date;
    private boolean headerVisible;
    private boolean footerVisible;
    private boolean hasMoreData;
    public static final LiveLessonFragment.Companion Companion = new LiveLessonFragment.Companion(null);

    // The static form of Companion.newInstance, as Kotlin callers name it.
    public static final LiveLessonFragment newInstance(String date) {
        return Companion.newInstance(date);
    }

    public LiveLessonFragment() {
        this.hasMoreData = true;
        // Stays empty until onCreate reads the argument.
        this.date = "";
    }

    @Override
    public void clearCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public LiveLessonListContract.Presenter createDelegate() {
        return this.newLessonPresenter();
    }

    public PaddedRecyclerConfig newLessonPresenter() {
        return new PaddedRecyclerConfig();
    }

    @Override
    public Observable<List<LiveLesson>> loadLessons(int index, int pageSize) {
        // index and pageSize are not used, so every page request asks for the same full list for
        // the date.
        Observable observable = RxHelper.bindLifecycle(LiveApiProvider.getLiveApi().getLessonsByDate(this.date), (RxFragment)this).map((Func1)LessonsResultMapper.INSTANCE);
        return observable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the "arg_date" value that newInstance put into the arguments, passing
        // savedInstanceState along.
        this.date = this.getArgumentOr(savedInstanceState, "arg_date", "");
    }

    @Override
    public boolean hasMore() {
        return this.hasMoreData;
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

    public static final class Companion {
        /**
         * Build the fragment through this method so the date is in its arguments before onCreate
         * reads it.
         */
        public final LiveLessonFragment newInstance(String date) {
            LiveLessonFragment fragment = new LiveLessonFragment();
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
