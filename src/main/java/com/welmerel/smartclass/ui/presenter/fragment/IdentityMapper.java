/*
 * Function1 that returns its EmptyHolder argument unchanged; ResponseUnwrapper passes it to
 * handleResult so the unwrapped body comes through as is.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.EmptyHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class IdentityMapper extends Lambda implements Function1 {
    public static final IdentityMapper INSTANCE = new IdentityMapper();

    IdentityMapper() {
        super(1);
    }

    public final EmptyHolder identity(EmptyHolder it) {
        return it;
    }

    @Override
    public Object invoke(Object o) {
        return identity((EmptyHolder) o);
    }
}
