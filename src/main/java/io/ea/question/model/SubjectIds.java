/*
 * Holds two fixed arrays of subject ids; only array A is reachable from outside.
 */
package io.ea.question.model;

import kotlin.Metadata;

public final class SubjectIds {
    public static final SubjectIds INSTANCE = new SubjectIds();
    public static final int[] subjectIdsA = new int[]{1, 2, 3, 4, 5, 9};
    private static final int[] subjectIdsB = new int[]{4, 6, 7, 8, 10, 11};

    /**
     * Returns the array itself, so a caller that changes an element changes it for every user.
     */
    public final int[] getSubjectIdsA() {
        return subjectIdsA;
    }

    private SubjectIds() {
    }
}
