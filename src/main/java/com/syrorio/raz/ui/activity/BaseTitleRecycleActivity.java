package com.syrorio.raz.ui.activity;

import android.widget.RelativeLayout;

import butterknife.BindView;

import com.syrorio.raz.R;
import com.syrorio.raz.customview.LRecyclerView.adapter.LRecyclerViewAdapter;
import com.syrorio.raz.customview.LRecyclerView.view.LRecyclerView;
import com.syrorio.raz.customview.PageStateHelper;
import com.syrorio.raz.ui.adapter.BaseItemAdapter;
import com.syrorio.raz.ui.view.RecycleTitleView;

/**
 * Base of list screens under a title bar. The subclass creates stateView, adapter and
 * recyclerAdapter; the list states of RecycleTitleView are shown through them.
 */
public abstract class BaseTitleRecycleActivity extends BaseActivity implements RecycleTitleView {
    @BindView(R.id.rlCommonTitle)
    RelativeLayout rlCommonTitle;
    @BindView(R.id.lRecyclerView)
    LRecyclerView lRecyclerView;

    /**
     * stateView, adapter and recyclerAdapter start out null. The subclass must create stateView
     * before any list state is shown, or these calls throw NullPointerException.
     */
    protected PageStateHelper stateView;
    @SuppressWarnings("rawtypes")
    protected BaseItemAdapter adapter;
    protected LRecyclerViewAdapter recyclerAdapter;

    @Override
    public void onLoadStart() {
        stateView.showLoading();
    }

    /**
     * This only ends the refresh or load-more indicator. The page state is changed separately,
     * through showContent, showEmpty or showError.
     */
    @Override
    public void onLoadFinish() {
        lRecyclerView.refreshComplete();
    }

    /**
     * Hiding the loading state and showing the content are the same step here.
     */
    @Override
    public void hideLoading() {
        stateView.showContent();
    }

    @Override
    public void showContent() {
        stateView.showContent();
    }

    @Override
    public void showEmpty() {
        stateView.showEmpty();
    }

    @Override
    public void showError() {
        stateView.showError();
    }

    /** Stops asking for further pages until the next refresh. */
    public void showNoMoreData() {
        lRecyclerView.setNoMore(true);
    }
}
