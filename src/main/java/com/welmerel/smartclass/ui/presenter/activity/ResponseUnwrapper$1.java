/*
 * Identity mapper passed to handleResult by ResponseUnwrapper; it returns the parsed EmptyHolder
 * unchanged, so only the success of the response matters.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.EmptyHolder;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class ResponseUnwrapper$1 extends Lambda implements Function1 {
    public final EmptyHolder identity(EmptyHolder it) {
        return it;
    }

    @Override
    public Object invoke(Object value) {
        return this.identity((EmptyHolder)value);
    }

    ResponseUnwrapper$1() {
        super(1);
    }
    /**
     * One stateless instance, reused by every ResponseUnwrapper.unwrap call.
     */
    public static final ResponseUnwrapper$1 INSTANCE = new ResponseUnwrapper$1();
}
