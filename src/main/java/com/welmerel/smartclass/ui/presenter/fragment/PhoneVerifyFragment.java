/*
 * Asks the user API to send a registration code to a phone number. Once a result arrives, it tells
 * its PhoneRegisterFragment presenter to move on through onPreviousClick. showTitle does both
 * steps and binds the request to the fragment's lifecycle before subscribing. The companion
 * exposes the class's simple name as a tag.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.observer.ResultObserver;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.ui.contract.PagerContract;
import com.welmerel.smartclass.ui.delegate.PhoneRegisterFragment;
import com.trello.rxlifecycle.components.support.RxFragment;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import rx.Observable;
import rx.Observer;

/**
 * 手机号码输入
 */
@Metadata
public final class PhoneVerifyFragment
        extends PlainBaseFragment<PagerContract.Presenter>
        implements PagerContract.View {
    public static final PhoneVerifyFragment.Companion Companion = new PhoneVerifyFragment.Companion((DefaultConstructorMarker) null);
    private HashMap viewCache;
    /**
     * The simple class name, handed out as a tag by getFragmentTag and Companion.getTag.
     */
    private final static String TAG = PhoneVerifyFragment.class.getSimpleName();

    public final static String getFragmentTag() {
        return TAG;
    }

    /**
     * The base class gets its presenter here, and every call builds a new PhoneRegisterFragment.
     */
    @Override
    public PagerContract.Presenter createDelegate() {
        return createPresenter();
    }

    /**
     * Each call sends a fresh code request and subscribes a new observer, so two calls send two
     * requests.
     */
    @Override
    public void showTitle(String phone) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        Observable it = RxHelper.bindLifecycle(UserApiProvider.getUserApi().sendRegisterCode(phone), (RxFragment) this);
        Observer observer = new ResultObserver<EmptyHolder>(this.getCxt()) {

            // Only the onResult path advances the presenter, and the delegate is looked up when
            // the result arrives, not when the request starts.
            @Override
            public void onResult(EmptyHolder holder) {
                ((PagerContract.Presenter) PhoneVerifyFragment.this.getDelegate()).onPreviousClick();
            }
        };

        it.subscribe(observer);
    }

    public PhoneRegisterFragment createPresenter() {
        return new PhoneRegisterFragment();
    }

    @Override
    public void clearCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }

    @Metadata
    public static final class Companion {
        public final String getTag() {
            return PhoneVerifyFragment.getFragmentTag();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
