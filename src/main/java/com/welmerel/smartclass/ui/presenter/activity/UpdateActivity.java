/*
 * Screen whose work lives in an UpdateDelegate. createDelegate returns a new one from
 * createPresenter as the activity's BarePresenterContract, and after view setup the title is set
 * to "检查更新" (check for updates).
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.BarePresenterContract;
import com.welmerel.smartclass.ui.contract.BareViewContract;
import com.welmerel.smartclass.ui.delegate.UpdateDelegate;

public final class UpdateActivity extends BaseActivity2<BarePresenterContract> implements BareViewContract {
    @Override
    public BarePresenterContract createDelegate() {
        return createPresenter();
    }

    @Override
    protected void onAfterViewSetup(Bundle bundle) {
        setTitleText("检查更新");
    }

    public UpdateDelegate createPresenter() {
        return new UpdateDelegate();
    }
}
