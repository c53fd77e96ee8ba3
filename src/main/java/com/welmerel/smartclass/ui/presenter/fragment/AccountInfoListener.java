/*
 * Handles the account-info response started by SnowlandHomePresenter.refreshScore. On success it
 * chains a score-info request through ScoreInfoListener and passes the account along, so both
 * results reach the delegate together.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.util.Logger2;
import com.welmerel.smartclass.component.SnowlandManager;
import com.welmerel.smartclass.ui.contract.ScoreContract;
import com.syrorio.raz.entity.AccountEntity;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class AccountInfoListener extends SnowlandHomePresenter.ApiErrorListener<AccountEntity> {
    final SnowlandHomePresenter presenter;

    AccountInfoListener(SnowlandHomePresenter presenter) {
        // The qualified super call binds the inner base class to this presenter instance;
        // ScoreInfoListener later reaches the same presenter through the field.
        presenter.super();
        this.presenter = presenter;
    }

    public void onAccountInfoLoaded(AccountEntity accountInfo) {
        Intrinsics.checkParameterIsNotNull(accountInfo, "accountInfo");
        SnowlandManager.INSTANCE.getOauthManager().getScoreInfo(new ScoreInfoListener(this, accountInfo));
    }

    @Override
    public void onError(String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "errorMsg");
        // Unlike the inherited handler, a failure here is only logged and the delegate is asked to
        // reload, so no error message is shown.
        Logger2.debug$default(SnowlandHomePresenter.access$getTAG$cp(), "getAccountInfo.onError(" + errorMsg + ')', null, 4, null);
        ((ScoreContract.Presenter) this.presenter.getDelegate()).reload();
    }

    @Override
    public void onSuccess(AccountEntity accountInfo) {
        onAccountInfoLoaded(accountInfo);
    }
}
