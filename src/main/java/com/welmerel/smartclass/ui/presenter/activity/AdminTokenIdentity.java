/*
 * Kotlin Function1 singleton that returns the AccessToken it is given unchanged; the untyped
 * invoke casts its argument and delegates to the typed one.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.welmerel.smartclass.model.AccessToken;

final class AdminTokenIdentity extends Lambda implements Function1 {
    public static final AdminTokenIdentity INSTANCE = new AdminTokenIdentity();

    public final AccessToken invoke(AccessToken token) {
        return token;
    }

    @Override
    public Object invoke(Object o) {
        return invoke((AccessToken) o);
    }

    AdminTokenIdentity() {
        // Arity 1 tells the Kotlin Lambda base class that this is a one-argument function.
        super(1);
    }
}
