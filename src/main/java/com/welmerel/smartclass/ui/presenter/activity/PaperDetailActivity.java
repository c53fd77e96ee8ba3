/*
 * Shows one package paper. The paper id is read from the extras before the view is set up. Once
 * the view exists, the paper is fetched and handed to the PaperDetailFragment delegate, which also
 * acts as presenter. The packagePaperId field carries the id between the two setup hooks.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.util.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.PackagePaperWrapper;
import com.welmerel.smartclass.ui.contract.PackagePaperContract;
import com.welmerel.smartclass.ui.delegate.PaperDetailFragment;

import kotlin.Metadata;

public final class PaperDetailActivity extends BaseActivity2<PackagePaperContract.Presenter> implements PackagePaperContract.View {
    /**
     * Zero means no id was supplied; any other value is sent to getPackagePaper.
     */
    private int packagePaperId;

    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    protected void onBeforeViewSetup(Bundle savedInstanceState) {
        packagePaperId = ((Number) getExtra(savedInstanceState, "arg_package_paper_id", Integer.valueOf(0))).intValue();
        // A missing extra falls back to 0, and the screen then finishes instead of requesting a
        // paper.
        if (packagePaperId == 0) {
            finish();
        }
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        // The request is bound to the activity lifecycle, and its result reaches the delegate
        // through the anonymous ResultObserver.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getPackagePaper(packagePaperId), this)
                .subscribe(new ResultObserver<PackagePaperWrapper>(getCxt()) {
            @Override
            public void onResult(PackagePaperWrapper wrapper) {
                // A null wrapper is ignored, so the fragment keeps whatever it showed before.
                if (wrapper != null) {
                    ((PackagePaperContract.Presenter) PaperDetailActivity.this.getDelegate())
                            .showPackagePaper(wrapper.getPackagePaper());
                }
            }
        });
    }

    public PaperDetailFragment createDelegate() {
        return new PaperDetailFragment();
    }

    public PaperDetailActivity() {
        super();
    }
}
