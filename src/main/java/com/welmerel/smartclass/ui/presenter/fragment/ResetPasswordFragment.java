/*
 * Finishes a phone registration with a password. It holds the phone number and verification code
 * passed in, and showPage sends them to registerByPhone together with the password and a kind. On
 * a result it posts EventRegisterSuccess on the EventBus and asks its RegisterPwdFragment
 * presenter to load. onCreate reads phone and code from arguments or saved state, and
 * onSaveInstanceState writes them back under KEY_PHONE and KEY_VERIFY_CODE.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.EventBus;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventRegisterSuccess;
import com.welmerel.smartclass.ui.contract.PageLoadContract;
import com.welmerel.smartclass.ui.delegate.RegisterPwdFragment;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.Observer;

/**
 * 密码输入
 */
@Metadata
public final class ResetPasswordFragment
        extends PlainBaseFragment<PageLoadContract.Presenter>
        implements PageLoadContract.View {
    /**
     * Empty until onCreate replaces it. showPage sends whatever is here, so an empty string
     * reaches the request if no phone was supplied.
     */
    private String phone;
    private String verifyCode;
    private HashMap viewCache;
    public static final ResetPasswordFragment.Companion Companion = new ResetPasswordFragment.Companion((DefaultConstructorMarker) null);
    private final static String TAG = ResetPasswordFragment.class.getSimpleName();

    public final static String getFragmentTag() {
        return TAG;
    }

    private static String KEY_PHONE = "arg_phone";
    public final static String getKeyPhone() {
        return KEY_PHONE;
    }

    private static String KEY_VERIFY_CODE = "arg_verify_code";
    public final static String getKeyVerifyCode() {
        return KEY_VERIFY_CODE;
    }

    /**
     * Both fields start as empty strings, so they are not null even before onCreate.
     */
    public ResetPasswordFragment() {
        this.phone = "";
        this.verifyCode = "";
    }

    @Override
    public PageLoadContract.Presenter createDelegate() {
        return createPresenter();
    }

    /**
     * Reads phone and verifyCode at call time, so it must run after onCreate to send the supplied
     * values. The observer captures the password and posts it unchanged with the event.
     */
    @Override
    public void showPage(String password, int kind) {
        Intrinsics.checkParameterIsNotNull(password, "password");
        Observable it = RxHelper.bindLifecycle(UserApiProvider.getUserApi().registerByPhone(this.phone, this.verifyCode, password, 1, kind), (RxFragment) this);
        Observer observer = new ResultObserver<EmptyHolder>(this.getCxt()) {

            @Override
            public void onResult(EmptyHolder holder) {
                // The event is posted before the page load is requested, so listeners see the
                // phone and password first.
                EventBus.instance.post(new EventRegisterSuccess(ResetPasswordFragment.this.phone, password));
                ((PageLoadContract.Presenter) ResetPasswordFragment.this.getDelegate()).onLoadRequested();
            }
        };

        it.subscribe(observer);
    }

    public RegisterPwdFragment createPresenter() {
        return new RegisterPwdFragment();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArgumentOr is given an empty string as fallback for both keys, so a fragment created
        // without arguments still gets string values.
        this.phone = this.getArgumentOr(savedInstanceState, KEY_PHONE, "");
        this.verifyCode = this.getArgumentOr(savedInstanceState, KEY_VERIFY_CODE, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        // Writes under the same keys onCreate reads, so recreation restores both values.
        outState.putString(KEY_PHONE, this.phone);
        outState.putString(KEY_VERIFY_CODE, this.verifyCode);
    }

    /**
     * Exposes the static tag and keys, so callers can build arguments under the same keys onCreate
     * reads.
     */
    @Metadata
    public static final class Companion {
        public final String getTag() {
            return ResetPasswordFragment.getFragmentTag();
        }

        public final String getKeyPhone() {
            return ResetPasswordFragment.getKeyPhone();
        }

        public final String getKeyVerifyCode() {
            return ResetPasswordFragment.getKeyVerifyCode();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
