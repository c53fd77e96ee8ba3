/*
 * Hosts a multi-step registration flow in a single content container. initialize puts the
 * presenter's data provider in as the first step under the phone-verify tag. A back press while
 * the reset-password step is showing swaps that same object back in; any other back press falls
 * through to the default handling.
 */
package com.welmerel.smartclass.ui.delegate;

import android.support.v4.app.Fragment;

import kotlin.Metadata;

import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.DialogBaseView;
import com.welmerel.smartclass.ui.contract.DataProviderContract;
import com.welmerel.smartclass.ui.presenter.fragment.PhoneVerifyFragment;
import com.welmerel.smartclass.ui.presenter.fragment.ResetPasswordFragment;

@Metadata
public final class RegisterActivity2 extends DialogBaseView<DataProviderContract.View> implements DataProviderContract.Presenter {
    public RegisterActivity2() {
        super();
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    private final int layoutId = R.layout.activity_register;
    // From the second step, back returns to the phone step instead of leaving the screen
    @Override
    public boolean handleBackPress() {
        boolean handled =true;
        // The reset-password step is found only by its fragment tag, so this branch fires only if
        // that step was added under ResetPasswordFragment's tag.
        if (getFragmentManager().findFragmentByTag(ResetPasswordFragment.Companion.getTag()) != null) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(R.id.content, (Fragment) getPresenter().getDataProvider(), PhoneVerifyFragment.Companion.getTag()).commit();
        } else {
            handled = super.handleBackPress();
        }
        return handled;
    }

    @Override
    public int getToolbarId() {
        return toolbarId;
    }

    private final int toolbarId = R.id.toolbar;
    @Override
    public void initialize() {
        // The enter animation is 0, meaning none, so the first step appears without sliding in;
        // only the outgoing fragment slides out.
        getFragmentManager().beginTransaction().setCustomAnimations(0, R.anim.slide_out_left).replace(R.id.content, (Fragment) getPresenter().getDataProvider(), PhoneVerifyFragment.Companion.getTag()).commit();
    }
}
