/*
 * Pairs a vote result view, which loads pages of Vote arrays through Rx, with a presenter told
 * which vote position was selected.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Vote;

@Metadata
public interface VoteResultContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public rx.Observable<Vote[]> loadVoteResults(int page, int limit);
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        public void onVoteSelected(int position);
    }

}
