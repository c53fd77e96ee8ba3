/*
 * RxJava map step that turns a Retrofit Result of EmptyHolder into the EmptyHolder, or null.
 * ScreenshotActivity uses it last in the submit chain, where a null from this step is shown to the
 * user as a failed submission.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.ResultHandlerKt;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class ResponseUnwrapper<T, R> implements Func1 {
    public final EmptyHolder unwrap(Result<EmptyHolder> it) {

        EmptyHolder holder;
        if(it != null) {
            // handleResult gets null as its second argument and the identity lambda as its mapper;
            // a null Result skips the call entirely.
            holder = (EmptyHolder)ResultHandlerKt.handleResult(it, null, (Function1)(ResponseUnwrapper$1.INSTANCE), 1, null);

        } else {
            holder = null;
        }

        return holder;
    }

    @Override
    public Object call(Object value) {
        return this.unwrap((Result)value);
    }

    ResponseUnwrapper() {
    }
    public static final ResponseUnwrapper INSTANCE = new ResponseUnwrapper();
}
