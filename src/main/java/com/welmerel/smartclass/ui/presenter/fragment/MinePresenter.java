/*
 * Fragment that hosts a UserCenterDelegate and resets it whenever the profile changes. onCreate
 * subscribes to EventProfileChanged on the shared event bus, tied to this fragment's lifecycle
 * through RxHelper.bindLifecycle. Each event calls reset on the delegate. onDestroyView clears the
 * view cache after the base teardown.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import android.os.Bundle;

import com.welmerel.component.EventBus;
import com.welmerel.component.util.RxHelper;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.event.EventProfileChanged;
import com.welmerel.smartclass.ui.contract.ResetContract;
import com.welmerel.smartclass.ui.delegate.UserCenterDelegate;

import java.util.HashMap;

import kotlin.Metadata;
import rx.functions.Action1;

@Metadata
public final class MinePresenter extends PlainBaseFragment<ResetContract.Presenter> implements ResetContract.View2 {
    private HashMap viewCache;

    @Override
    public ResetContract.Presenter createDelegate() {
        // The cast only succeeds if UserCenterDelegate implements ResetContract.Presenter;
        // otherwise it throws ClassCastException.
        return (ResetContract.Presenter) createModel();
    }

    @Override
    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public UserCenterDelegate createModel() {
        return new UserCenterDelegate();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxHelper.bindLifecycle(EventBus.instance.observe(EventProfileChanged.class), this).subscribe(new Action1() {
            public final void onEvent(EventProfileChanged event) {
                ((ResetContract.Presenter) MinePresenter.this.getDelegate()).reset();
            }

            @Override
            public void call(Object o) {
                onEvent((EventProfileChanged) o);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }
}
