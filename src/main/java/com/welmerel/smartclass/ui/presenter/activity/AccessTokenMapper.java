/*
 * Rx Func1 that unwraps a Retrofit Result carrying an AccessToken through
 * ResultHandlerKt.handleResult, with TokenIdentity.INSTANCE as the transform. SplashActivity uses
 * its single INSTANCE as the first step of the token refresh chain.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.AccessToken;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class AccessTokenMapper<T, R> implements Func1<Result<AccessToken>, AccessToken> {
    public static final AccessTokenMapper INSTANCE = new AccessTokenMapper();

    AccessTokenMapper() {
    }

    @Override
    public final AccessToken call(Result<AccessToken> result) {
        return (AccessToken) ResultHandlerKt.handleResult(result, null, TokenIdentity.INSTANCE, 1, null);
    }
}
