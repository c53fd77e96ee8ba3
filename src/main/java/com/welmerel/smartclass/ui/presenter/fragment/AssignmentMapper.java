/*
 * Rx mapping function that turns a Retrofit Result into the Assignment it carries by passing the
 * result to handleResult with the identity unwrapper. AssignmentPresenter.loadAssignment maps its
 * detail request through the shared instance.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Assignment;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class AssignmentMapper implements Func1 {
    public final Assignment toAssignment(Result result) {
        // A null Result makes this throw before handleResult is reached.
        Intrinsics.checkExpressionValueIsNotNull(result, "it");
        Function1 unwrapper = AssignmentUnwrapper.instance;
        return (Assignment) ResultHandlerKt.handleResult(result, null, unwrapper, 1, null);
    }

    @Override
    public Object call(Object value) {
        return this.toAssignment((Result) value);
    }

    public static final AssignmentMapper instance = new AssignmentMapper();
}
