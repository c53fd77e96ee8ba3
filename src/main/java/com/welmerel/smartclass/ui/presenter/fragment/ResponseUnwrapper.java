/*
 * Rx map step in CourseListFragment.setKlassName that turns the bindAccount Result into its
 * EmptyHolder body. It calls handleResult with IdentityMapper as the transform, and unlike the
 * lesson mappers it passes the Result along without a null check.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.EmptyHolder;
import com.welmerel.component.ResultHandlerKt;

import kotlin.jvm.functions.Function1;
import retrofit2.adapter.rxjava.Result;
import rx.functions.Func1;

final class ResponseUnwrapper<T, R> implements Func1 {
    public static final ResponseUnwrapper INSTANCE;

    @Override
    public Object call(Object o) {
        return this.unwrapResult((Result) o);
    }

    public final EmptyHolder unwrapResult(Result<EmptyHolder> it) {
        return (EmptyHolder) ResultHandlerKt.handleResult(it, null, (Function1) IdentityMapper.INSTANCE, 1, null);
    }

    static {
        ResponseUnwrapper<Object, EmptyHolder> unwrapper = new ResponseUnwrapper<>();
        INSTANCE = unwrapper;
    }
}
