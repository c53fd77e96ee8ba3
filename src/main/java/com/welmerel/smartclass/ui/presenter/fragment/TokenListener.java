/*
 * Login callback for SnowlandHomePresenter.showLoginPrompt: when a token arrives it ignores its
 * contents and re-runs refreshScore. A login error goes to the inherited handler, which shows it
 * on the delegate.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.syrorio.raz.entity.UserToken;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class TokenListener extends SnowlandHomePresenter.ApiErrorListener<UserToken> {
    final SnowlandHomePresenter presenter;

    TokenListener(SnowlandHomePresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    public void onTokenLoaded(UserToken t) {
        Intrinsics.checkParameterIsNotNull(t, "t");
        this.presenter.refreshScore();
    }

    @Override
    public void onSuccess(UserToken t) {
        onTokenLoaded(t);
    }
}
