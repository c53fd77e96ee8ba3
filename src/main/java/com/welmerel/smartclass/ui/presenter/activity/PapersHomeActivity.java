/*
 * Home screen for papers. After the view is set up, it requests the first package papers for the
 * current subject and passes at most two of them to the PaperIndexFragment delegate, which also
 * serves as presenter. The subject comes from the video DAO rather than the paper DAO.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.dao.VideoDaoProvider;
import com.welmerel.smartclass.model.PackagePapers;
import com.welmerel.smartclass.ui.contract.PackagePaperListContract;
import com.welmerel.smartclass.ui.delegate.PaperIndexFragment;
import com.welmerel.smartclass.util.ViewUtilsKt;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;

@Metadata
public final class PapersHomeActivity extends BaseActivity2<PackagePaperListContract.Presenter> implements PackagePaperListContract.View {

    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        // Sets the title before the view is set up, unlike the list screens, which set it
        // afterwards.
        setTitleText("\u771f\u9898\u8bd5\u5377");
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        loadHomePapers();
    }

    public PaperIndexFragment createDelegate() {
        return new PaperIndexFragment();
    }

    public void loadHomePapers() {
        // Falls back to subject 5 when no subject is selected
        int subjectId = ViewUtilsKt.isValid(VideoDaoProvider.getVideoDao().getSubject())
                ? VideoDaoProvider.getVideoDao().getSubject().getId() : 5;
        // Start 0 and take 2 ask for the first two items; the three zeros fill the slots where
        // PackagePaperListActivity passes grade, year and package-paper type.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getPackagePapers(0, 2, 0, 0, 0, subjectId), this)
                .subscribe(new ResultObserver<PackagePapers>(getCxt()) {
            @Override
            public void onResult(PackagePapers papers) {
                // take(…, 2) trims the array again, so a body with 5 entries shows the first 2,
                // and one with a single entry shows 1.
                if (papers != null) {
                    ((PackagePaperListContract.Presenter) PapersHomeActivity.this.getDelegate())
                            .showPackagePapers(kotlin.collections.CollectionsKt.toList((Iterable) ArraysKt.take(papers.getPackagePapers(), 2)));
                }
            }
        });
    }

    public PapersHomeActivity() {
        super();
    }
}
