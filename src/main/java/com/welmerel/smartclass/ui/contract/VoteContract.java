/*
 * Pairs a vote view, which submits an oIds array for a vote id, shows results or closes, with a
 * presenter handed a Vote to show.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.Metadata;

import com.welmerel.smartclass.model.Vote;

@Metadata
public interface VoteContract {
    @Metadata
    public interface View2 extends com.welmerel.mvp.BaseView<Presenter> {
        public void submitVotes(int voteId, Integer[] oIds);
        public void showResult();
        public void close();
    }

    @Metadata
    public interface Presenter extends com.welmerel.mvp.BasePresenter<View2> {
        void showVote(Vote vote);
    }

}
