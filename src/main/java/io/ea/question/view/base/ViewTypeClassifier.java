/*
 * Classifies integer view types in three ways: by membership in two fixed id groups, by exact
 * match, and by a small lookup table that gives 0 for unlisted types. The static block builds all
 * tables once and the class never changes them afterwards.
 */
package io.ea.question.view.base;

import java.util.Map;

import kotlin.Metadata;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

public final class ViewTypeClassifier {

    public static final ViewTypeClassifier INSTANCE;
    private static final int[] FIRST_GROUP_IDS;
    private static final int[] EXTENDED_GROUP_IDS;
    private static final Map<Integer, Integer> SCORE_MAP;

    static {
        ViewTypeClassifier instance = new ViewTypeClassifier();
        INSTANCE = instance;
        FIRST_GROUP_IDS = new int[]{11, 12, 13, 14};
        // The extended group is 4, 5, 6, 7 followed by every first-group id, so
        // isInExtendedGroup(12) is true just as isInFirstGroup(12) is.
        EXTENDED_GROUP_IDS = ArraysKt.plus(new int[]{4, 5, 6, 7}, FIRST_GROUP_IDS);
        SCORE_MAP = MapsKt.mapOf(new Pair[]{TuplesKt.to(Integer.valueOf(3), Integer.valueOf(2)), TuplesKt.to(Integer.valueOf(7), Integer.valueOf(2)), TuplesKt.to(Integer.valueOf(6), Integer.valueOf(1)), TuplesKt.to(Integer.valueOf(2), Integer.valueOf(2)), TuplesKt.to(Integer.valueOf(1), Integer.valueOf(1))});
    }

    private ViewTypeClassifier() {

    }

    public final boolean isInExtendedGroup(int viewType) {
        return ArraysKt.contains(EXTENDED_GROUP_IDS, viewType);
    }

    public final boolean isTypeThree(int viewType) {
        return viewType == 3;
    }

    public final boolean isInFirstGroup(int viewType) {
        return ArraysKt.contains(FIRST_GROUP_IDS, viewType);
    }

    public final boolean isTypeOneOrSix(int viewType) {
        return viewType == 1 || viewType == 6;
    }

    public final int getMappedValue(int viewType) {
        Integer value = SCORE_MAP.get(viewType);
        // A type missing from the map gives 0: getMappedValue(5) returns 0, while
        // getMappedValue(7) returns 2.
        return value != null ? value.intValue() : 0;
    }
}
