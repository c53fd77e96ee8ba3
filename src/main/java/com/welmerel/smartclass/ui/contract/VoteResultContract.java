package com.welmerel.smartclass.ui.contract;

import c.h_2;

import com.welmerel.smartclass.model.Vote;

/**
 * Contract for paged vote results.
 */
@h_2
public interface VoteResultContract {
    @h_2
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        /**
         * Returns a stream of one page of results as an array.
         */
        public rx.e_2<Vote[]> loadVoteResults(int page, int limit);
    }

    @h_2
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        /**
         * Position in the results list.
         */
        public void onVoteSelected(int position);
    }

}
