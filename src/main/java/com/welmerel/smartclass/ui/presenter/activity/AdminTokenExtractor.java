/*
 * Turns a token response from the admin login chain in LoginActivity.saveDraft into its
 * AccessToken. A null token is raised as an UnauthorizedException rather than passed on, so the
 * stream ends in the observer's onError. The shared INSTANCE serves as the Func1 for map, and call
 * casts the raw argument before it delegates to extractToken.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.component.exception.UnauthorizedException;
import com.welmerel.smartclass.model.AccessToken;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

final class AdminTokenExtractor<T, R> implements Func1 {
    public static final AdminTokenExtractor INSTANCE = new AdminTokenExtractor();

    public final AccessToken extractToken(Result<AccessToken> result) {
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        AccessToken token = (AccessToken) ResultHandlerKt.handleResult(result, (Function1) null, (Function1) TokenIdentity.INSTANCE, 1, null);
        // A null stops the stream here, so AdminTokenSaver and AdminUserInfoFetcher never run for
        // it.
        if (token == null) {
            throw sneakyThrow(new UnauthorizedException());
        } else {
            return token;
        }
    }

    @Override
    public Object call(Object o) {
        return extractToken((Result) o);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // Generics are erased, so the cast has no effect at runtime and the original throwable
        // propagates unchanged; the method never returns normally.
        throw (E) thrown;
    }

    AdminTokenExtractor() {
    }
}
