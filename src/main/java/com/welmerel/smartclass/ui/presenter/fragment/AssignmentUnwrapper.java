/*
 * Identity function object that returns the Assignment it is given, unchanged and possibly null.
 * AssignmentMapper passes it to handleResult as a converter that keeps the body as it is.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.Assignment;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AssignmentUnwrapper extends Lambda implements Function1 {

    public final Assignment unwrapAssignment(Assignment it) {
        return it;
    }

    @Override
    public Object invoke(Object value) {
        return this.unwrapAssignment((Assignment) value);
    }

    public static final AssignmentUnwrapper instance = new AssignmentUnwrapper();

    AssignmentUnwrapper() {
        super(1);
    }
}
