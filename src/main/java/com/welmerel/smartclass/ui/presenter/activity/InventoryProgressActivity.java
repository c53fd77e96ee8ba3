/*
 * Shows progress for one inventory: setup reads the title and progress id from the extras, every
 * resume fetches that id's progress from the course API, and the data of a non-null response goes
 * to the delegate's showProgress. The title and id are saved so that recreation restores both.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.InventoryProgressWrapper;
import com.welmerel.smartclass.ui.contract.InventoryProgressContract;
import com.welmerel.smartclass.ui.delegate.InventoryProgressFragment;

public final class InventoryProgressActivity extends BaseActivity2<InventoryProgressContract.Presenter> implements InventoryProgressContract.View2 {
    private int progressId;

    @Override
    public InventoryProgressContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    public int getProgressId() {
        return this.progressId;
    }

    public void setProgressId(int i) {
        this.progressId = i;
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        setTitleText(getExtra(bundle, InventoryProgressContract.COMPANION.getArgInventoryTitle(), ""));
        // Missing extras fall back to the defaults passed here, 0 for the id.
        setProgressId(((Number) getExtra(bundle, InventoryProgressContract.COMPANION.getArgInventoryId(), Integer.valueOf(0))).intValue());
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the current title text, not the original extra, alongside the id.
        if (bundle != null) {
            bundle.putInt(InventoryProgressContract.COMPANION.getArgInventoryId(), getProgressId());
        }
        if (bundle != null) {
            bundle.putString(InventoryProgressContract.COMPANION.getArgInventoryTitle(), getTitleText());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the display after returning from another screen; the
        // request uses whatever id is stored at that moment.
        loadProgress(getProgressId());
    }

    public void loadProgress(int inventoryProgressId) {
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getInventoryProgress(inventoryProgressId), this)
                .subscribe(new ResultObserver<InventoryProgressWrapper>(getCxt()) {
            @Override
            public void onResult(InventoryProgressWrapper inventoryProgressWrapper) {
                // A null wrapper is ignored and the previous display stays.
                if (inventoryProgressWrapper != null) {
                    ((InventoryProgressContract.Presenter) InventoryProgressActivity.this.getDelegate())
                            .showProgress(inventoryProgressWrapper.getData());
                }
            }
        });
    }

    public InventoryProgressFragment newPresenter() {
        return new InventoryProgressFragment();
    }
}
