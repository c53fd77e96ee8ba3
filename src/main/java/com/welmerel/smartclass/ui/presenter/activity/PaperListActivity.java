/*
 * Reuses the package-paper list screen for plain papers. loadItems calls getPapers with the DAO's
 * grade, year, paper type and province plus a subject id, and maps the results with
 * PapersToListMapper. The subject id is read from the arg_subject_id extra after view setup and
 * written back when state is saved, so it survives recreation. The presenter and delegate are a
 * PaperTypeListFragment rather than the parent's PaperListFragment.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.dao.PaperDaoHolder;
import com.welmerel.smartclass.ui.delegate.PaperListFragment;
import com.welmerel.smartclass.ui.delegate.PaperTypeListFragment;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import rx.Observable;

public final class PaperListActivity extends PackagePaperListActivity {
    public static final PaperListActivity.PaperListCompanion companion = new PaperListActivity.PaperListCompanion(null);
    /**
     * Stays 1 until onAfterViewSetup reads the extra, and the extra also falls back to 1 when it
     * is absent.
     */
    private int subjectId = 1;

    /**
     * Overridden so the presenter is the PaperTypeListFragment, matching createDelegate.
     */
    public BasePresenter createPresenter() {
        return (BasePresenter) createPaperTypeDelegate();
    }

    @Override
    public Observable<List<Object>> loadItems(int start, int take) {
        // Unlike the parent, this uses the DAO's paper type instead of its package-paper type and
        // adds subjectId as a final argument.
        Observable<List<Object>> observable = RxHelper.bindLifecycle(CourseApiProvider.getCourseApi()
                .getPapers(start, take, PaperDaoHolder.getPaperDao().getGrade().getId(),
                        PaperDaoHolder.getPaperDao().getYear().getYear(),
                        PaperDaoHolder.getPaperDao().getPaperType().getId(),
                        PaperDaoHolder.getPaperDao().getProvince().getId(), subjectId),
                this).map(PapersToListMapper.INSTANCE);
        return observable;
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // Does not call the parent's version, so the title the parent sets is not applied by this
        // class.
        subjectId = ((Number) getExtra(savedInstanceState, "arg_subject_id", Integer.valueOf(1))).intValue();
    }

    @Override
    public PaperListFragment createDelegate() {
        // Routes the parent's delegate factory to createPaperTypeDelegate, so both factories yield
        // the same fragment type.
        return (PaperListFragment) createPaperTypeDelegate();
    }

    public PaperTypeListFragment createPaperTypeDelegate() {
        return new PaperTypeListFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the one read in onAfterViewSetup, so a recreated activity keeps its
        // subject; with a null bundle nothing is stored.
        if (outState != null) {
            outState.putInt("arg_subject_id", subjectId);
        }
    }

    public PaperListActivity() {
        super();
    }

    public static final class PaperListCompanion {

        private PaperListCompanion() {
            super();
        }

        public PaperListCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
