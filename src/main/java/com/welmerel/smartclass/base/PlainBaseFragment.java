/*
 * Same lifecycle wiring as the BaseFragment in this package, but built directly on the MVP
 * BaseFragment and without getArgument. The delegate is paused before the parent's pause and
 * resumed after the parent's resume. The view cache map is emptied once the view is destroyed.
 */
package com.welmerel.smartclass.base;

import com.welmerel.mvp.BaseFragment;
import com.welmerel.mvp.BasePresenter;
import com.welmerel.mvp.BaseView;

import java.util.HashMap;

public abstract class PlainBaseFragment<V extends BasePresenter<? extends BaseView<? extends V>>> extends BaseFragment<V> {

    private boolean firstLoad = true;

    private HashMap findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override
    public void onPause() {
        getDelegate().onPause();
        super.onPause();
        boolean firstLoad = this.firstLoad;
    }

    @Override
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
        boolean firstLoad = this.firstLoad;
    }


    public void clearCache() {
        if (findViewCache != null)
            findViewCache.clear();
    }

}
