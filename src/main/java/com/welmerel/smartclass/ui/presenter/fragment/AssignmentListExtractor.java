/*
 * Function object that turns an Assignments response body into a list of its material assignments.
 * It returns null when the body or its materials array is null, and ListMapper uses its single
 * shared instance as the extractor.
 */
package com.welmerel.smartclass.ui.presenter.fragment;

import com.welmerel.smartclass.model.Assignment;
import com.welmerel.smartclass.model.Assignments;

import java.util.List;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class AssignmentListExtractor extends Lambda implements Function1 {
    public final List<Assignment> extractMaterials(Assignments it) {
        if (it != null) {
            Assignment[] materials = it.getMaterials();
            if (materials != null) {
                // An empty materials array gives an empty list rather than null, so callers can
                // tell an empty page from a missing body.
                return ArraysKt.toList(materials);
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object value) {
        return this.extractMaterials((Assignments) value);
    }

    public static final AssignmentListExtractor instance = new AssignmentListExtractor();

    AssignmentListExtractor() {
        super(1);
    }
}
