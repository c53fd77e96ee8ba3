/*
 * Fragment that creates a HomeServicesPage as its ExtraPresenterContract delegate and clears its
 * view cache when its view is destroyed.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.mvp.BasePresenter;
import com.welmerel.smartclass.base.PlainBaseFragment;
import com.welmerel.smartclass.ui.contract.ExtraPresenterContract;
import com.welmerel.smartclass.ui.contract.ExtraViewContract;
import com.welmerel.smartclass.ui.delegate.HomeServicesPage;

import java.util.HashMap;

public final class BlankFragment extends PlainBaseFragment<ExtraPresenterContract> implements ExtraViewContract {
    private HashMap viewCache;

    /**
     * createDelegate casts this result to ExtraPresenterContract, so HomeServicesPage has to
     * implement that contract or the cast fails at runtime.
     */
    public HomeServicesPage newPresenter() {
        return new HomeServicesPage();
    }

    @Override
    public void clearCache() {
        // viewCache can be null here, so it is checked before clear is called.
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public ExtraPresenterContract createDelegate() {
        return (ExtraPresenterContract)this.newPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearCache();
    }
}
