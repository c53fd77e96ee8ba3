/*
 * Holds fixed integer codes for video sources and video types, plus a table from school id to
 * display name. Each value is exposed through a static getter that returns the constant as is.
 */
package com.welmerel.smartclass.model;

import kotlin.collections.MapsKt;
import kotlin.Metadata;
import kotlin.TuplesKt;

import java.util.Map;

public final class VideoKt {

    /**
     * Source codes and video-type codes are separate sets: SOURCE_KOOLEARN and VIDEO_TYPE_MSWK
     * both equal 3, so a bare 3 doesn't tell which set it belongs to.
     */
    private static final int SOURCE_KOOLEARN = 3;

    private static final int SOURCE_MSWK = 14;

    private static final int SOURCE_SCHOOL = 13;

    private static final int SOURCE_XES = 7;

    private static final int VIDEO_TYPE_MSWK = 3;
    private static final int VIDEO_TYPE_SEARCH_RESULT = 4;
    private static final int VIDEO_TYPE_SPECIAL = 1;
    private static final int VIDEO_TYPE_VIDEO = 2;

    /**
     * Id 0 is the entry for all schools, and the other keys are school ids; mapOf keeps the listed
     * order when the map is iterated.
     */
    private static final Map<Integer, String> SCHOOL_IDS = MapsKt.mapOf(TuplesKt.to(0,"全部"),
            TuplesKt.to(106,"示例学校甲"),
            TuplesKt.to(122,"示例学校乙"),
            TuplesKt.to(137,"示例学校丙"));

    public static final Map<Integer, String> getSCHOOL_IDS() {
        return SCHOOL_IDS;
    }

    public static final int getSOURCE_KOOLEARN() {
        return SOURCE_KOOLEARN;
    }

    public static final int getSOURCE_MSWK() {
        return SOURCE_MSWK;
    }

    public static final int getSOURCE_SCHOOL() {
        return SOURCE_SCHOOL;
    }

    public static final int getSOURCE_XES() {
        return SOURCE_XES;
    }

    public static final int getVIDEO_TYPE_MSWK() {
        return VIDEO_TYPE_MSWK;
    }

    public static final int getVIDEO_TYPE_SEARCH_RESULT() {
        return VIDEO_TYPE_SEARCH_RESULT;
    }

    public static final int getVIDEO_TYPE_SPECIAL() {
        return VIDEO_TYPE_SPECIAL;
    }

    public static final int getVIDEO_TYPE_VIDEO() {
        return VIDEO_TYPE_VIDEO;
    }
}
