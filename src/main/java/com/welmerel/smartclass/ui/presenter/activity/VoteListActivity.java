/*
 * Lists votes page by page. The delegate VoteListPage calls loadVoteResults with a start and a
 * limit. That method sends fetchVotes, bound to this activity's lifecycle, and maps each
 * Result<Votes> to a Vote array. The title is set after the view is set up.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import android.os.Bundle;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.util.RxHelper;
import com.welmerel.smartclass.api.UserApiProvider;
import com.welmerel.smartclass.base.BaseActivity2;
import com.welmerel.smartclass.model.Vote;
import com.welmerel.smartclass.model.Votes;
import com.welmerel.smartclass.ui.contract.VoteResultContract;
import com.welmerel.smartclass.ui.delegate.VoteListPage;

import kotlin.jvm.functions.Function1;
import retrofit2.adapter.rxjava.Result;
import rx.Observable;
import rx.functions.Func1;

/**
 * 我的投票：老师发起的投票，一页一页地读取。
 */
public final class VoteListActivity extends BaseActivity2<VoteResultContract.Presenter> implements VoteResultContract.View2 {

    @Override
    public VoteListPage createDelegate() {
        return new VoteListPage();
    }

    @Override
    protected void onAfterViewSetup(Bundle savedInstanceState) {
        setTitleText("我的投票");
    }

    /**
     * start and limit go to fetchVotes unchanged. The returned array can be null, and the page
     * must handle that.
     */
    @Override
    public Observable<Vote[]> loadVoteResults(int start, int limit) {
        return RxHelper.bindLifecycle(UserApiProvider.getUserApi().fetchVotes(start, limit), this)
                .map(new Func1<Result<Votes>, Vote[]>() {
            @Override
            public Vote[] call(Result<Votes> result) {
                // A null Result gives null. Otherwise the Result is unwrapped to Votes and then to
                // its array, which is null when no Votes came back.
                return result == null ? null : (Vote[]) ResultHandlerKt.handleResult(result, null, new Function1<Votes, Vote[]>() {
                    @Override
                    public Vote[] invoke(Votes votes) {
                        return votes != null ? votes.getVotes() : null;
                    }
                }, 1, null);
            }
        });
    }
}
