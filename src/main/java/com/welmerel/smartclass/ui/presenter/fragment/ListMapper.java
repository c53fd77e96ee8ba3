/*
 * Rx mapping function for the assignment list request. It passes each Retrofit Result to
 * handleResult with AssignmentListExtractor, so the emitted value is the materials list or null;
 * AssignmentPresenter.loadAssignments maps through the shared instance.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.component.ResultHandlerKt;
import com.welmerel.smartclass.model.Assignment;

import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import retrofit2.adapter.rxjava.Result;

import rx.functions.Func1;

@Metadata
final class ListMapper implements Func1 {
    public final List<Assignment> toAssignmentList(Result result) {
        // A null Result makes this throw instead of reaching handleResult.
        Intrinsics.checkExpressionValueIsNotNull(result, "it");
        Function1 extractor = AssignmentListExtractor.instance;
        return (List) ResultHandlerKt.handleResult(result, null, extractor, 1, null);
    }

    @Override
    public Object call(Object value) {
        return this.toAssignmentList((Result) value);
    }

    public static final ListMapper instance = new ListMapper();
}
