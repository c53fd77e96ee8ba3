/*
 * Activity for changing the account password through the user API. Before view setup it reads an
 * allow-back flag from the saved bundle or the extras, defaulting to true. It reports the flag
 * through isGranted and writes it back in onSaveInstanceState under the same key. savePermission
 * shows progress, sends changePassword bound to the activity lifecycle and hides progress on both
 * success and error; on success it also shows a toast and finishes.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.ui.contract.PermissionContract;
import com.welmerel.smartclass.ui.delegate.UpdatePasswordDelegate;

import rx.Observer;

public final class UpdatePasswordActivity extends BaseActivity2<PermissionContract.Presenter> implements PermissionContract.View2 {
    public static final Companion companion = new Companion();
    /**
     * Extra key for the allow-back flag; callers reach it through Companion.getAllowBackKey.
     */
    private static String allowBackKey = "key_allow_back";
    private boolean allowBack = true;

    public static final class Companion {
        private Companion() {
        }

        public final String getAllowBackKey() {
            return UpdatePasswordActivity.getAllowBackKey();
        }
    }

    public static final String getAllowBackKey() {
        return allowBackKey;
    }

    @Override
    public PermissionContract.Presenter createDelegate() {
        return createPresenter();
    }

    @Override
    protected void onBeforeViewSetup(Bundle bundle) {
        // A missing extra yields true, which matches the field default.
        setAllowBack(((Boolean) getExtra(bundle, allowBackKey, Boolean.valueOf(true))).booleanValue());
    }

    @Override
    public void savePermission(String old, String str) {
        // Shows the presenter's progress indicator before the request; both observer callbacks
        // hide it again.
        BasePresenter.DefaultImpls.progress$default((PermissionContract.Presenter) getDelegate(), null, false, null, 5, null);
        RxHelper.bindLifecycle(UserApiProvider.getUserApi().changePassword(old, str), this).subscribe((Observer) new ResultObserver<EmptyHolder>(getCxt()) {
            @Override
            public void onResult(EmptyHolder emptyHolder) {
                ((PermissionContract.Presenter) UpdatePasswordActivity.this.getDelegate()).hideProgress();
                // On success a toast reports the password change and the screen closes.
                BasePresenter.DefaultImpls.toast$default((PermissionContract.Presenter) UpdatePasswordActivity.this.getDelegate(), (CharSequence) "修改密码成功", 0, 2, (Object) null);
                UpdatePasswordActivity.this.finish();
            }

            @Override
            public void onError(Throwable th) {
                ((PermissionContract.Presenter) UpdatePasswordActivity.this.getDelegate()).hideProgress();
                // Progress is hidden first, then the base ResultObserver handles the error.
                super.onError(th);
            }
        });
    }

    public void setAllowBack(boolean b) {
        this.allowBack = b;
    }

    /**
     * Returns the allow-back flag read at setup rather than checking any permission.
     */
    @Override
    public boolean isGranted() {
        return this.allowBack;
    }

    public UpdatePasswordDelegate createPresenter() {
        return new UpdatePasswordDelegate();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Saves the flag so that onBeforeViewSetup restores it when the activity is recreated.
            bundle.putBoolean(allowBackKey, isGranted());
        }
    }
}
