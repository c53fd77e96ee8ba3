/*
 * Final step of the score refresh chain. It receives score info for the account carried over from
 * AccountInfoListener, shows the current user, account and score on the home presenter's delegate,
 * then reports the presenter's current level to the delegate again. Errors fall through to the
 * inherited handler, which shows the message on the delegate.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.dao.UserDaoProvider;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.ui.contract.ScoreContract;
import com.syrorio.raz.entity.AccountEntity;
import com.syrorio.raz.entity.ScoreInfoEntity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class ScoreInfoListener extends SnowlandHomePresenter.ApiErrorListener<ScoreInfoEntity> {
    final AccountInfoListener accountInfoListener;
    final AccountEntity accountInfo;

    ScoreInfoListener(AccountInfoListener accountInfoListener, AccountEntity accountInfo) {
        // Binds the inner base class to the same presenter instance that the account listener
        // belongs to.
        accountInfoListener.presenter.super();
        this.accountInfoListener = accountInfoListener;
        this.accountInfo = accountInfo;
    }

    public void onScoreInfoLoaded(ScoreInfoEntity scoreInfo) {
        Intrinsics.checkParameterIsNotNull(scoreInfo, "scoreInfo");
        ScoreContract.Presenter delegate = (ScoreContract.Presenter) this.accountInfoListener.presenter.getDelegate();
        AppUser currentUser = UserDaoProvider.getUserDao().getAppUser();
        if (currentUser != null) {
            delegate.showScore(currentUser, this.accountInfo, scoreInfo);
            // A null level name is passed on as an empty string, and the last argument is 1, as in
            // onActivityResult.
            String levelName = SnowlandHomePresenter.access$getLevelName$p(this.accountInfoListener.presenter);
            ((ScoreContract.Presenter) this.accountInfoListener.presenter.getDelegate()).onScoreResult(SnowlandHomePresenter.access$getLevelId$p(this.accountInfoListener.presenter), levelName != null ? levelName : "", 1);
            return;
        }
        // Reached only when no app user is stored; it throws NullPointerException, so nothing is
        // shown.
        Intrinsics.throwNpe();
    }

    @Override
    public void onSuccess(ScoreInfoEntity scoreInfo) {
        onScoreInfoLoaded(scoreInfo);
    }
}
