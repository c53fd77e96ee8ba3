/*
 * Maps a token response to its AccessToken for the regular login chain, passing TokenIdentity as
 * the result mapping. It does not check the outcome, so a null from handleResult is returned as it
 * is and goes on down the stream to LoginTokenSaver.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.AccessToken;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class TokenExtractor<T, R> implements Func1 {
    public static final TokenExtractor INSTANCE = new TokenExtractor();

    public final AccessToken extractToken(Result<AccessToken> it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        return (AccessToken) ResultHandlerKt.handleResult(it, (Function1) null, (Function1) TokenIdentity.INSTANCE, 1, null);
    }

    @Override
    public Object call(Object o) {
        return extractToken((Result) o);
    }

    TokenExtractor() {
    }
}
