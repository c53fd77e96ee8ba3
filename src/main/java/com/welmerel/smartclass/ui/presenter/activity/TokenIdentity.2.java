package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.smartclass.model.AccessToken;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Returns its argument unchanged, so the value ResultParser yields is the token itself.
 */
final class TokenIdentity extends Lambda implements Function1<AccessToken, AccessToken> {
    public static final TokenIdentity INSTANCE = new TokenIdentity();

    TokenIdentity() {
        super(1);
    }

    @Override
    public final AccessToken invoke(AccessToken accessToken) {
        return accessToken;
    }
}
