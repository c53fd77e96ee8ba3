/*
 * Dialog-style screen that, once its layout is inflated, shows a fixed version string and sets the
 * check-update view's click listener to the shared CheckUpdateListener, so a tap runs an upgrade
 * check.
 */
package com.welmerel.smartclass.ui.delegate;

import android.view.View;
import android.widget.TextView;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.BarePresenterContract;
import com.welmerel.smartclass.ui.contract.BareViewContract;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateDelegate extends DialogBaseView<BareViewContract> implements BarePresenterContract {
    private final int layoutId;
    private final int toolbarId;

    public UpdateDelegate() {
        this.layoutId = R.layout.activity_update;
        this.toolbarId = R.id.toolbar;
    }

    /**
     * Both views must exist in activity_update; if one is missing, a NullPointerException is
     * thrown before any later step runs.
     */
    @Override
    public void initialize() {
        View view = this.findView(R.id.version);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ((TextView) view).setText((CharSequence) "1.5.8.1");
        view = this.findView(R.id.check_update);
        if (view == null) {
            Intrinsics.throwNpe();
        }

        ((TextView) view).setOnClickListener((View.OnClickListener) CheckUpdateListener.INSTANCE);
    }

    /**
     * The layout and toolbar ids are fixed in the constructor and returned unchanged by these
     * getters.
     */
    @Override
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public int getToolbarId() {
        return this.toolbarId;
    }
}
