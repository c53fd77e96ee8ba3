/*
 * Activity for inventory categories: it sets the title on setup and, when loadCategories is
 * called, fetches categories from the course API and hands them to its delegate as a list.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.InventoryCategoryWrappers;
import com.welmerel.smartclass.ui.contract.InventoryCategoryContract;
import com.welmerel.smartclass.ui.delegate.InventoryHomeFragment;

import kotlin.collections.ArraysKt;

public final class InventoryHomeActivity extends BaseActivity2<InventoryCategoryContract.Presenter> implements InventoryCategoryContract.View2 {

    @Override
    public InventoryCategoryContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        setTitleText("");
    }

    /**
     * A null response is skipped, so the delegate keeps whatever it showed before; otherwise the
     * data array is copied into a list for showCategories.
     */
    @Override
    public void loadCategories() {
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getCategories(), this)
                .subscribe(new ResultObserver<InventoryCategoryWrappers>(getCxt()) {
            @Override
            public void onResult(InventoryCategoryWrappers t) {
                if (t != null) {
                    ((InventoryCategoryContract.Presenter) InventoryHomeActivity.this.getDelegate())
                            .showCategories(ArraysKt.toList(t.getData()));
                }
            }
        });
    }

    /**
     * Creates the InventoryHomeFragment that createDelegate returns as the category presenter.
     */
    public InventoryHomeFragment newPresenter() {
        return new InventoryHomeFragment();
    }
}
