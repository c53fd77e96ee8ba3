/*
 * Inventory list activity: it reads an inventory id and a mode from the launch extras or saved
 * state, shows progress, fetches the matching inventory wrapper and appends its items to a held
 * list before handing that list to the delegate. The same id and mode are used when loadInventory
 * sends a single-item quantity update. Both are written back on save so a recreated activity
 * requests the same data.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.CourseApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.Inventory;
import com.welmerel.smartclass.model.InventoryTarget;
import com.welmerel.smartclass.model.InventoryWrapper;
import com.welmerel.smartclass.ui.contract.InventoryListContract;
import com.welmerel.smartclass.ui.delegate.InventoryPagerFragment;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class InventoryPagerActivity extends BaseActivity2<InventoryListContract.Presenter> implements InventoryListContract.View2 {
    /**
     * Holds the inventory id read from the extras; getCount and setCount expose it.
     */
    private int position;
    /**
     * Accumulated inventory items; results are appended and this class never clears the list.
     */
    private ArrayList<Inventory> inventories = new ArrayList<>();
    /**
     * Mode read from the extras and sent with both the fetch and the update request.
     */
    private int type;

    @Override
    public InventoryListContract.Presenter createDelegate() {
        return newPresenter();
    }

    @Override
    public int getCount() {
        return this.position;
    }

    public void setCount(int i) {
        this.position = i;
    }

    @Override
    public void loadInventory(int inventoryId, int quantity) {
        // Wraps one Inventory with the given id and quantity in an InventoryTarget of the current
        // mode and posts it against the current id; the response is ignored, so the delegate gets
        // no confirmation here.
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi()
                .updateInventory(getCount(), new InventoryTarget(this.type, new Inventory[]{new Inventory(inventoryId, "", quantity, "")})),
                this)
                .subscribe(new ResultObserver<EmptyHolder>(getCxt()) {
            @Override
            public void onResult(EmptyHolder emptyHolder) {
            }
        });
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        // Missing extras default to 0 for both the id and the mode.
        setCount(((Number) getExtra(bundle, InventoryListContract.COMPANION.getArgInventoryId(), Integer.valueOf(0))).intValue());
        this.type = ((Number) getExtra(bundle, InventoryListContract.COMPANION.getArgMode(), Integer.valueOf(0))).intValue();
        setTitleText("");
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same keys onBeforeViewSetup reads, so the id and mode survive recreation.
        if (bundle != null) {
            bundle.putInt(InventoryListContract.COMPANION.getArgInventoryId(), getCount());
        }
        if (bundle != null) {
            bundle.putInt(InventoryListContract.COMPANION.getArgMode(), this.type);
        }
    }

    @Override
    public void searchInventory(String title) {
        // Only sets the screen title to the given text; a null title fails the check before
        // anything changes.
        Intrinsics.checkParameterIsNotNull(title, "title");
        setTitleText(title);
    }

    @Override
    public ArrayList<Inventory> getInventories() {
        return this.inventories;
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        // Shows the delegate's progress indicator, which is hidden only when a non-null wrapper
        // arrives.
        com.welmerel.mvp.ViewDelegate.DefaultImpls.progress$default((InventoryListContract.Presenter) getDelegate(), null, false, null, 7, null);
        RxHelper.bindLifecycle(CourseApiProvider.getCourseApi().getInventoryWrapper(getCount(), this.type), this)
                .subscribe(new ResultObserver<InventoryWrapper>(getCxt()) {
            @Override
            public void onResult(InventoryWrapper inventoryWrapper) {
                if (inventoryWrapper != null) {
                    ((InventoryListContract.Presenter) InventoryPagerActivity.this.getDelegate()).hideProgress();
                    // Items are appended to the held list, so if 2 items are already held and 3
                    // arrive, showInventories receives all 5.
                    Inventory[] data = inventoryWrapper.getData();
                    Collection<Inventory> inventories = InventoryPagerActivity.this.getInventories();
                    for (Inventory inventory : data) {
                        inventories.add(inventory);
                    }
                    ((InventoryListContract.Presenter) InventoryPagerActivity.this.getDelegate())
                            .showInventories(InventoryPagerActivity.this.getInventories());
                }
            }
        });
    }

    public InventoryPagerFragment newPresenter() {
        return new InventoryPagerFragment();
    }
}
