/*
 * Pages through specials for the grade and subject chosen on the page. onBeforeViewSetup restores
 * the source and the school id; the source defaults to SOURCE_KOOLEARN. createDelegate builds the
 * page through createListPresenter. The page calls loadSubjects with a page and a limit, and the
 * grade and subject ids in the request are read back from that delegate. The response is unwrapped
 * into a plain List<Object>, and every null along the way becomes an empty list.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.Special;
import com.welmerel.smartclass.model.Specials;
import com.welmerel.smartclass.model.SpecialsWrapper;
import com.welmerel.smartclass.model.VideoKt;
import com.welmerel.smartclass.ui.contract.GradeSubjectContract;
import com.welmerel.smartclass.ui.delegate.BaseListPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.Observable;
import rx.functions.Func1;

/**
 * Lists the specials of one source (arg_video_source) for the grade and subject picked on the page.
 * The subclasses list videos, micro lessons or search results on the same page by overriding
 * loadSubjects and createListPresenter.
 */
public class SpecialListActivity extends BaseActivity2<GradeSubjectContract.Presenter> implements GradeSubjectContract.View2 {
    /**
     * These keys are read as extras and also written as saved state.
     */
    private static final String KEY_SOURCE = "arg_video_source";
    private static final String KEY_SCHOOL_ID = "arg_school_id";
    private int source;
    private int schoolId;

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        this.source = this.getExtra(savedInstanceState, KEY_SOURCE, VideoKt.getSOURCE_KOOLEARN());
        this.schoolId = this.getExtra(savedInstanceState, KEY_SCHOOL_ID, 0);
    }

    @Override
    public GradeSubjectContract.Presenter createDelegate() {
        return this.createListPresenter();
    }

    /**
     * createDelegate goes through this method, so a subclass overrides it to supply its own page.
     */
    public BaseListPage createListPresenter() {
        return new BaseListPage();
    }

    @Override
    public Observable<List<Object>> loadSubjects(int page, int limit) {
        // The request is tied to this activity's lifecycle, and page and limit are passed through
        // unchanged.
        return RxHelper.bindLifecycle(UserApiProvider.getUserApi().fetchSpecials(this.getGradeId(), this.getSubjectId(), this.source, page, limit), this)
                .map(new Func1<Result<SpecialsWrapper>, List<Object>>() {
                    @Override
                    public List<Object> call(Result<SpecialsWrapper> result) {
                        // Unwraps the Result into the SpecialsWrapper and then takes its Specials
                        // through the function below; the outcome can be null.
                        Specials specials = (Specials) ResultHandlerKt.handleResult(result, null, (Function1) new Function1<SpecialsWrapper, Specials>() {
                            @Override
                            public Specials invoke(SpecialsWrapper wrapper) {
                                return wrapper != null ? wrapper.getSpecialVideo() : null;
                            }
                        }, 1, null);
                        Special[] content = specials != null ? specials.getContent() : null;
                        // Copies the array into a new ArrayList so the page gets a growable list.
                        // A null at any step gives an empty list, so the page sees no items rather
                        // than a crash.
                        return content != null ? new ArrayList<Object>(Arrays.asList(content)) : new ArrayList<Object>();
                    }
                });
    }

    @Override
    public int getGradeId() {
        // Reads the grade currently chosen on the page, so each request uses the latest choice.
        return this.getDelegate().getGrade().getId();
    }

    @Override
    public int getSubjectId() {
        return this.getDelegate().getSubject().getId();
    }

    @Override
    public int getSource() {
        return this.source;
    }

    @Override
    public int getSchoolId() {
        return this.schoolId;
    }

    /**
     * The stored id is saved with the state in onSaveInstanceState.
     */
    @Override
    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SOURCE, this.source);
        outState.putInt(KEY_SCHOOL_ID, this.schoolId);
    }
}
