/*
 * Two-step registration screen: a phone verification fragment first, then a password fragment
 * shown once the phone is verified. Both fragments are created in onBeforeViewSetup, and
 * getDataProvider exposes the phone fragment through the view contract. When an EventPhoneVerified
 * arrives on the event bus, the password fragment gets the title and subtitle of the phone
 * fragment's presenter as its phone and verify-code arguments and replaces the content container.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.R;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.event.EventPhoneVerified;
import com.welmerel.smartclass.ui.contract.DataProviderContract;
import com.welmerel.smartclass.ui.contract.PagerContract;
import com.welmerel.smartclass.ui.delegate.RegisterActivity2;
import com.welmerel.smartclass.ui.presenter.fragment.PhoneVerifyFragment;
import com.welmerel.smartclass.ui.presenter.fragment.ResetPasswordFragment;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import rx.functions.Action1;

/**
 * 用户注册
 */
public final class RegisterActivity extends BaseActivity2<DataProviderContract.Presenter>
        implements DataProviderContract.View {

    /**
     * Set in onBeforeViewSetup; reading it through getDataProvider before that throws.
     */
    public PhoneVerifyFragment phoneFragment;

    public void setPhoneFragment(PhoneVerifyFragment fragment) {
        // A null fragment is rejected with a Kotlin null-check exception instead of being stored.
        Intrinsics.checkParameterIsNotNull(fragment, "<set-?>");
        this.phoneFragment = fragment;
    }

    public ResetPasswordFragment pwdFragment;

    /**
     * Throws UninitializedPropertyAccessException instead of returning null when called before
     * onBeforeViewSetup has run.
     */
    public ResetPasswordFragment getPwdFragment() {
        ResetPasswordFragment fragment = this.pwdFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("pwdFragment");
        }

        return fragment;
    }

    public void setPwdFragment(ResetPasswordFragment fragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "<set-?>");
        this.pwdFragment = fragment;
    }

    @Override
    public PhoneVerifyFragment getDataProvider() {
        PhoneVerifyFragment fragment = this.phoneFragment;
        if (fragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("phoneFragment");
        }

        return fragment;
    }

    @Override
    protected void onBeforeViewSetup(Bundle state) {
        String title = "注册";
        this.setTitle(title);
        // Both fragments must exist before onAfterViewSetup subscribes, because the event handler
        // reads them through the throwing getters.
        this.setPhoneFragment(new PhoneVerifyFragment());
        this.setPwdFragment(new ResetPasswordFragment());
    }

    @Override
    protected void onAfterViewSetup(Bundle state) {

        // The subscription is bound to the activity lifecycle, so verification events stop being
        // handled once the activity goes away.
        RxHelper.bindLifecycle((EventBus.instance.observe(EventPhoneVerified.class)), (com.trello.rxlifecycle.components.support.RxFragmentActivity) this).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                this.onEvent((EventPhoneVerified) event);
            }

            public final void onEvent(EventPhoneVerified ev) {
                FragmentTransaction transaction = RegisterActivity.this.getFm().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);

                    ResetPasswordFragment fragment = RegisterActivity.this.getPwdFragment();
                    Bundle data  = new Bundle();
                    // The phone fragment presenter's title becomes the phone argument and its
                    // subtitle becomes the verify-code argument.
                    data.putString(ResetPasswordFragment.Companion.getKeyPhone(), ((PagerContract.Presenter)RegisterActivity.this.getDataProvider().getDelegate()).getTitle());
                    data.putString(ResetPasswordFragment.Companion.getKeyVerifyCode(), ((PagerContract.Presenter)RegisterActivity.this.getDataProvider().getDelegate()).getSubtitle());
                fragment.setArguments(data);
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved, where commit would throw; such a change may not survive a
                // restore.
                transaction.replace(R.id.content, (Fragment)fragment, ResetPasswordFragment.Companion.getTag()).commitAllowingStateLoss();

            }
       });

    }

    public RegisterActivity2 createDelegate() {
        return new RegisterActivity2();
    }

    /**
     * Each call builds a new RegisterActivity2 through createDelegate.
     */
    public BasePresenter getPresenter() {
        return (BasePresenter)this.createDelegate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((PagerContract.Presenter)this.getDataProvider().getDelegate()).onNextClick();
    }
}
