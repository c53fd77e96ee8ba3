/*
 * Kotlin Function1 singleton that returns the given AccessToken unchanged. Both token extractors
 * pass it to handleResult, so the response value is used as it is.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.welmerel.smartclass.model.AccessToken;

final class TokenIdentity extends Lambda implements Function1 {
    public static final TokenIdentity INSTANCE = new TokenIdentity();

    public final AccessToken invoke(AccessToken token) {
        return token;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((AccessToken) o);
    }

    TokenIdentity() {
        super(1);
    }
}
