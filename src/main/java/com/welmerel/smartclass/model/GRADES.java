/*
 * Fixed table of school grades. It holds integer ids, Grade objects that pair each id with a
 * Chinese display label, and lists of the grades in each school stage. Everything is built once in
 * the static initializer, and the getters and public fields hand the same objects and lists to
 * every caller. Within a stage the ids fall as the grade rises: first grade is 19 and sixth is 14,
 * seventh is 9 and ninth is 7, tenth is 5 and twelfth is 3.
 */
package com.welmerel.smartclass.model;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class GRADES
{
    /**
     * Grade ids by grade number. The Grade objects below are built from the same numbers written
     * as literals, not from these constants, so any change here must be repeated in the static
     * block.
     */
    public static final int ID_1 = 19;
    public static final int ID_2 = 18;
    public static final int ID_3 = 17;
    public static final int ID_4 = 16;
    public static final int ID_5 = 15;
    public static final int ID_6 = 14;
    public static final int ID_7 = 9;
    public static final int ID_8 = 8;
    public static final int ID_9 = 7;
    public static final int ID_10 = 5;
    public static final int ID_11 = 4;
    public static final int ID_12 = 3;
    /**
     * Stage ids. ID_COLLAGE has no Grade object in this class, and ALL uses 0, which has no
     * constant.
     */
    public static final int ID_COLLAGE = 1;
    public static final int ID_JUNIOR = 6;
    public static final int ID_SENIOR = 2;
    public static final int ID_PRIMARY = 10;
    public static final GRADES INSTANCE;
    private static final Grade GRADE_1;
    private static final Grade GRADE_2;
    private static final Grade GRADE_3;
    private static final Grade GRADE_4;
    private static final Grade GRADE_5;
    private static final Grade GRADE_6;
    public static final Grade GRADE_7;
    private static final Grade GRADE_8;
    private static final Grade GRADE_9;
    private static final Grade GRADE_10;
    private static final Grade GRADE_11;
    private static final Grade GRADE_12;
    public static final Grade ALL;
    public static final Grade GRADE_PRIMARY;
    public static final Grade GRADE_JUNIOR;
    public static final Grade GRADE_SENIOR;
    /**
     * Per-stage lists in ascending grade order: six primary grades, three junior and three senior.
     */
    public static final ArrayList<Grade> PRIMARYS;
    public static final ArrayList<Grade> JUNIORS;
    public static final ArrayList<Grade> SENIORS;

    private GRADES() {
    }

    public final Grade getALL() {
        return ALL;
    }

    public final Grade getGRADE_1() {
        return GRADE_1;
    }

    public final Grade getGRADE_10() {
        return GRADE_10;
    }

    public final Grade getGRADE_11() {
        return GRADE_11;
    }

    public final Grade getGRADE_12() {
        return GRADE_12;
    }

    public final Grade getGRADE_2() {
        return GRADE_2;
    }

    public final Grade getGRADE_3() {
        return GRADE_3;
    }

    public final Grade getGRADE_4() {
        return GRADE_4;
    }

    public final Grade getGRADE_5() {
        return GRADE_5;
    }

    public final Grade getGRADE_6() {
        return GRADE_6;
    }

    public final Grade getGRADE_7() {
        return GRADE_7;
    }

    public final Grade getGRADE_8() {
        return GRADE_8;
    }

    public final Grade getGRADE_9() {
        return GRADE_9;
    }

    public final Grade getGRADE_JUNIOR() {
        return GRADE_JUNIOR;
    }

    public final Grade getGRADE_PRIMARY() {
        return GRADE_PRIMARY;
    }

    public final Grade getGRADE_SENIOR() {
        return GRADE_SENIOR;
    }

    public final ArrayList<Grade> getJUNIORS() {
        return JUNIORS;
    }

    public final ArrayList<Grade> getPRIMARYS() {
        return PRIMARYS;
    }

    public final ArrayList<Grade> getSENIORS() {
        return SENIORS;
    }

    static {
        GRADES grades = new GRADES();
        INSTANCE = grades;
        GRADE_1 = new Grade(19, "一年级");
        GRADE_2 = new Grade(18, "二年级");
        GRADE_3 = new Grade(17, "三年级");
        GRADE_4 = new Grade(16, "四年级");
        GRADE_5 = new Grade(15, "五年级");
        GRADE_6 = new Grade(14, "六年级");
        GRADE_7 = new Grade(9, "七年级");
        GRADE_8 = new Grade(8, "八年级");
        GRADE_9 = new Grade(7, "九年级");
        GRADE_10 = new Grade(5, "高一");
        GRADE_11 = new Grade(4, "高二");
        GRADE_12 = new Grade(3, "高三");
        // ALL uses id 0 and is in none of the stage lists.
        ALL = new Grade(0, "全部");
        GRADE_PRIMARY = new Grade(10, "小学");
        GRADE_JUNIOR = new Grade(6, "初中");
        GRADE_SENIOR = new Grade(2, "高中");
        // The lists hold the same Grade instances as the fields above; no copies are made.
        PRIMARYS = (ArrayList)CollectionsKt.arrayListOf((Grade)GRADE_1, (Grade)GRADE_2, (Grade)GRADE_3, (Grade)GRADE_4, (Grade)GRADE_5, (Grade)GRADE_6);
        JUNIORS = (ArrayList)CollectionsKt.arrayListOf((Grade)GRADE_7, (Grade)GRADE_8, (Grade)GRADE_9);
        SENIORS = (ArrayList)CollectionsKt.arrayListOf((Grade)GRADE_10, (Grade)GRADE_11, (Grade)GRADE_12);
    }
}
