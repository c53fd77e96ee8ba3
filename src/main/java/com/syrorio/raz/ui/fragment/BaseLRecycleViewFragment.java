/*
 * Base for list screens that adds an optional list view and content container, a page counter
 * starting at 1, and a one-time onFirstVisible hook. The hook runs the first time the fragment is
 * visible, after which firstLoad turns false.
 */
package com.syrorio.raz.ui.fragment;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.BindView;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.LRecyclerView.view.LRecyclerView;
import com.syrorio.raz.ui.view.RecycleTitleView;

public  abstract  class BaseLRecycleViewFragment extends BaseFragment implements RecycleTitleView {


    /**
     * Both views are nullable because the binding looks them up as optional ids.
     */
    @Nullable
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;
    @Nullable
    @BindView(R.id.rlRecycleViewContent)
   ViewGroup rlRecycleViewContent;

    public int pageIndex = 1;
    Activity activity2;
    private boolean firstLoad = true;
    public void onFirstVisible(){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(getUserVisibleHint() && firstLoad){
            onFirstVisible();
            firstLoad = false;
        }
    }

}
