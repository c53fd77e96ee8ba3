/*
 * Lists the documents for a chapter, or the school's resources when the load-school-resources flag
 * is set. The flag is read before view setup and the chapter id and title after it. All three are
 * saved in onSaveInstanceState under the keys they are read from, so a recreated screen resumes
 * the same list. loadDocuments picks the endpoint from the flag, binds the request to the
 * lifecycle and maps each result through DocumentsToListMapper.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.SchoolBookDaoProvider;
import com.welmerel.smartclass.model.Document;
import com.welmerel.smartclass.ui.contract.DocumentContract;
import com.welmerel.smartclass.ui.contract.PreviewMaterialsDelegate;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import rx.Observable;

public final class PreviewMaterialsActivity extends BaseActivity2<DocumentContract.Presenter> implements DocumentContract.View {
    private static final String KEY_LOAD_SCHOOL_RES = "arg_load_school_res";
    /**
     * Its getLoadSchoolResKey returns the private key, so other classes can set the flag extra
     * when launching this screen.
     */
    public static final PreviewMaterialsActivity.Companion Companion = new PreviewMaterialsActivity.Companion(null);
    /**
     * Zero until onAfterViewSetup reads arg_chapter_id, and zero is also the fallback when that
     * extra is missing.
     */
    private int chapterId;
    private boolean loadSchoolRes;
    /**
     * Starts empty, so saving state before setup stores an empty title rather than null.
     */
    private String chapterTitle = "";

    public static final String getKEY_LOAD_SCHOOL_RES() {
        return KEY_LOAD_SCHOOL_RES;
    }

    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    public Observable<List<Document>> loadDocuments(int start, int take) {
        // Subject 9 uses offset 68, every other subject offset 69
        int schoolResId = SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId() == 9
                ? SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId() + 68
                : SchoolBookDaoProvider.getSchoolBookDao().getSubject().getId() + 69;
        // For example, subject 9 gives 9 + 68 = 77 and subject 4 gives 4 + 69 = 73. The id is
        // computed even on the chapter path, and only the chapter request uses start and take for
        // paging.
        Observable<List<Document>> observable = RxHelper.bindLifecycle(!isLoadSchoolRes()
                ? CourseApiProvider.getCourseApi().getDocuments(chapterId, start, take)
                : CourseApiProvider.getCourseApi().getSchoolDocuments(schoolResId), this)
                .map(DocumentsToListMapper.INSTANCE);
        return observable;
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        // The flag is read before the view is set up, because the delegate's initialize picks the
        // header's text book store from it and loadDocuments chooses its endpoint from it.
        setLoadSchoolRes(((Boolean) getExtra(savedInstanceState, KEY_LOAD_SCHOOL_RES, Boolean.valueOf(false))).booleanValue());
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // A missing chapter id falls back to 0 and a missing title to an empty string; the title
        // then becomes the screen title.
        chapterId = ((Number) getExtra(savedInstanceState, "arg_chapter_id", Integer.valueOf(0))).intValue();
        chapterTitle = getExtra(savedInstanceState, "arg_chapter_title", "");
        setTitleText(chapterTitle);
    }

    public void setLoadSchoolRes(boolean loadSchoolRes) {
        this.loadSchoolRes = loadSchoolRes;
    }

    @Override
    public boolean isLoadSchoolRes() {
        return loadSchoolRes;
    }

    public PreviewMaterialsDelegate createDelegate() {
        return new PreviewMaterialsDelegate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each put checks outState on its own, and all three keys match the ones read in the setup
        // hooks.
        if (outState != null) {
            outState.putInt("arg_chapter_id", chapterId);
        }
        if (outState != null) {
            outState.putString("arg_chapter_title", chapterTitle);
        }
        if (outState != null) {
            outState.putBoolean(KEY_LOAD_SCHOOL_RES, isLoadSchoolRes());
        }
    }

    public PreviewMaterialsActivity() {
        super();
    }

    public static final class Companion {

        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getLoadSchoolResKey() {
            return PreviewMaterialsActivity.getKEY_LOAD_SCHOOL_RES();
        }
    }
}
