/*
 * Shows a single lesson in a dialog whose presenter is a ScheduleDetailDialog. newInstance stores
 * the lesson as a Parcelable under "arg_lesson", and onCreate reads it back into the lesson field.
 * getLesson hands that field out through LessonContract. refresh closes the dialog instead of
 * redrawing it.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseDialogFragment;
import com.welmerel.smartclass.model.Lesson;
import com.welmerel.smartclass.ui.contract.LessonContract;
import com.welmerel.smartclass.ui.delegate.ScheduleDetailDialog;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 课程ダイアログ
 */
public final class LessonDialogFragment
        extends BaseDialogFragment<LessonContract.Presenter>
        implements LessonContract.View {
    /**
     * Null until onCreate runs, and it stays null if neither the saved state nor the arguments
     * hold "arg_lesson".
     */
    private Lesson lesson;
    private HashMap viewCache;
    public static final LessonDialogFragment.Companion Companion = new LessonDialogFragment.Companion((DefaultConstructorMarker) null);

    /**
     * The base class asks for its presenter here, and each call builds a new ScheduleDetailDialog
     * through createPresenter.
     */
    @Override
    public LessonContract.Presenter createDelegate() {
        return createPresenter();
    }

    @Override
    public Lesson getLesson() {
        return this.lesson;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public ScheduleDetailDialog createPresenter() {
        return new ScheduleDetailDialog();
    }

    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lesson restored;
        // Saved state is checked first, but this class never writes the lesson into it, so a
        // restore without it there reads the lesson from the arguments.
        if (savedInstanceState != null && savedInstanceState.getParcelable("arg_lesson") != null) {
            restored = (Lesson) savedInstanceState.getParcelable("arg_lesson");
        } else {
            Bundle arguments = this.getArguments();
            if (arguments != null) {
                restored = (Lesson) arguments.getParcelable("arg_lesson");
            } else {
                restored = null;
            }
        }

        // Runs on every branch, so a missing lesson sets the field to null rather than leaving an
        // earlier value.
        this.setLesson(restored);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied only after the base class has torn down the view.
        this.clearCache();
    }

    /**
     * Dismisses rather than reloading, so a refresh request ends the dialog.
     */
    @Override
    public void refresh() {
        this.dismiss();
    }

    public static final LessonDialogFragment newInstance(Lesson lesson) {
        return Companion.newInstance(lesson);
    }

    public static final class Companion {
        public final LessonDialogFragment newInstance(Lesson lesson) {
            // Throws if lesson is null, so arguments built here always carry a lesson.
            Intrinsics.checkParameterIsNotNull(lesson, "lesson");
            LessonDialogFragment fragment = new LessonDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("arg_lesson", (Parcelable) lesson);
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
