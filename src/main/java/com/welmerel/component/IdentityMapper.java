/*
 * Rx map step that returns each item unchanged; EventBus applies it after its class filter.
 */
package com.welmerel.component;

import rx.functions.Func1;

final class IdentityMapper implements Func1 {

    public static final IdentityMapper INSTANCE = new IdentityMapper();

    @Override
    public final Object call(Object it) {
        return it;
    }
}
