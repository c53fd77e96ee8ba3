package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.helper.RxHelper;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.PackagePaperWrapper;
import com.welmerel.smartclass.ui.contract.PackagePaperContract;
import com.welmerel.smartclass.ui.delegate.PaperDetailFragment;

import kotlin.Metadata;

/**
 * Shows a single package paper, chosen by the id passed in as "arg_package_paper_id".
 */
@Metadata
public final class PaperDetailActivity extends BaseActivity2 implements PackagePaperContract.View2 {
    private int packagePaperId;

    @Override
    public BasePresenter createPresenter() {
        return (BasePresenter) createDelegate();
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The id is read from savedInstanceState, falling back to 0, and 0 counts as "no id".
        packagePaperId = ((Number) getArg(savedInstanceState, "arg_package_paper_id", Integer.valueOf(0))).intValue();
        if (packagePaperId == 0) {
            // finish() only queues the close, so onLoadData can still run and request paper 0.
            finish();
        }
    }

    @Override
    protected void onLoadData(Bundle savedInstanceState) {
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getPackagePaper(packagePaperId), this)
                .a(new ResultObserver<PackagePaperWrapper>(getCxt()) {
            @Override
            public void onResult(PackagePaperWrapper wrapper) {
                // A null wrapper is dropped quietly, so the delegate is never called with it.
                if (wrapper != null) {
                    ((PackagePaperContract.Delegate) PaperDetailActivity.this.getDelegate())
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
