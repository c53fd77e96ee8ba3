/*
 * Defines subject codes as int constants, one Subject per code with its display name, a lookup map
 * from code to Subject, and three ordered lists of subject subsets. All objects are built in
 * static initializers and shared, and the instance getters, reached through INSTANCE, return them
 * as they are. The Subject fields must stay declared above the map and the lists, because static
 * fields initialize in textual order and the later ones read the earlier ones.
 */
package com.welmerel.smartclass.model;

import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Map;

public final class SUBJECTS {

    public static final SUBJECTS INSTANCE = new SUBJECTS();

    private SUBJECTS() {
    }

    /**
     * Codes run from 0 to 14 and from 16 to 18, with COMPOSITE at 99 and ART at 125, and no
     * constant uses 15; each code must stay unique because it keys SUBJECTS_MAPS.
     */
    public static final int ALL = 0;

    public static final int ENG = 1;

    public static final int MATH = 2;

    public static final int CHINESE = 3;

    public static final int PHYSICS = 4;

    public static final int CHEMISTRY = 5;

    public static final int GEOGRAPHY = 6;

    public static final int HISTORY = 7;

    public static final int POLITICS = 8;

    public static final int BIOLOGY = 9;

    public static final int COMPOSITE = 99;

    public static final int SOCIETY = 10;

    public static final int SCIENCE = 11;

    public static final int QUALITY = 12;

    public static final int IT = 13;

    public static final int MUSIC = 14;

    /**
     * 125 lies outside the run of small codes, so a range check over codes would miss ART.
     */
    public static final int ART = 125;

    public static final int GT = 16;

    public static final int MORALITY = 17;

    public static final int PE = 18;

    /**
     * The only public single-Subject field; the other Subject fields are read through getters.
     */
    public static final Subject ALL_ = new Subject(ALL, "全部");

    private static final Subject ENG_ = new Subject(ENG, "英语");

    private static final Subject MATH_ = new Subject(MATH, "数学");

    private static final Subject CHINESE_ = new Subject(CHINESE, "语文");

    private static final Subject PHYSICS_ = new Subject(PHYSICS, "物理");

    private static final Subject CHEMISTRY_ = new Subject(CHEMISTRY, "化学");

    private static final Subject GEOGRAPHY_ = new Subject(GEOGRAPHY, "地理");

    private static final Subject HISTORY_ = new Subject(HISTORY, "历史");

    private static final Subject POLITICS_ = new Subject(POLITICS, "政治");

    private static final Subject BIOLOGY_ = new Subject(BIOLOGY, "生物");

    private static final Subject COMPOSITE_ = new Subject(COMPOSITE, "综合");

    private static final Subject SOCIETY_ = new Subject(SOCIETY, "历史与社会");

    private static final Subject SCIENCE_ = new Subject(SCIENCE, "科学");

    private static final Subject QUALITY_ = new Subject(QUALITY, "综合素质");

    private static final Subject IT_ = new Subject(IT, "信息技术");

    private static final Subject MUSIC_ = new Subject(MUSIC, "音乐");

    private static final Subject ART_ = new Subject(ART, "艺术");

    private static final Subject GT_ = new Subject(GT, "通用技术 ");

    private static final Subject MORALITY_ = new Subject(MORALITY, "道德与品质");

    private static final Subject PE_ = new Subject(PE, "体育");

    /**
     * Holds all 20 codes, each mapped to its Subject; for example, get(125) returns ART_ while
     * get(15) returns null. Kotlin's mapOf keeps the order in which the pairs are given, so
     * iteration yields ALL_ and then COMPOSITE_ first, and a repeated key would let the later pair
     * replace the earlier one.
     */
    public static final Map<Integer, Subject> SUBJECTS_MAPS = MapsKt.mapOf(TuplesKt.to(ALL, ALL_),
        TuplesKt.to(COMPOSITE, COMPOSITE_), TuplesKt.to(ENG, ENG_), TuplesKt.to(MATH, MATH_),
        TuplesKt.to(CHINESE, CHINESE_), TuplesKt.to(PHYSICS, PHYSICS_),
        TuplesKt.to(CHEMISTRY, CHEMISTRY_), TuplesKt.to(GEOGRAPHY, GEOGRAPHY_),
        TuplesKt.to(HISTORY, HISTORY_), TuplesKt.to(POLITICS, POLITICS_), TuplesKt.to(BIOLOGY, BIOLOGY_),
        TuplesKt.to(SOCIETY, SOCIETY_), TuplesKt.to(SCIENCE, SCIENCE_), TuplesKt.to(QUALITY, QUALITY_),
        TuplesKt.to(IT, IT_), TuplesKt.to(MUSIC, MUSIC_), TuplesKt.to(ART, ART_), TuplesKt.to(GT, GT_),
        TuplesKt.to(MORALITY, MORALITY_), TuplesKt.to(PE, PE_));

    /**
     * Nine subjects in this order; PRIMARYS is its first three, and LIVES_SUBJECTS repeats all
     * nine after ALL_ and COMPOSITE_.
     */
    public static final ArrayList<Subject> COMMONS = CollectionsKt.arrayListOf(CHINESE_, MATH_, ENG_, PHYSICS_,
        CHEMISTRY_, BIOLOGY_, HISTORY_, GEOGRAPHY_, POLITICS_);

    /**
     * Same order as the first three entries of COMMONS: CHINESE_, MATH_, ENG_.
     */
    public static final ArrayList<Subject> PRIMARYS = CollectionsKt.arrayListOf(CHINESE_, MATH_, ENG_);

    /**
     * Private, but getLIVES_SUBJECTS hands out this same mutable list, so changes made through it
     * are shared.
     */
    private static final ArrayList<Subject> LIVES_SUBJECTS = CollectionsKt.arrayListOf(ALL_, COMPOSITE_, CHINESE_,
        MATH_, ENG_, PHYSICS_, CHEMISTRY_, BIOLOGY_, HISTORY_, GEOGRAPHY_, POLITICS_);

    public final Subject getALL_() {
        return ALL_;
    }

    public final Subject getART_() {
        return ART_;
    }

    public final Subject getBIOLOGY_() {
        return BIOLOGY_;
    }

    public final Subject getCHEMISTRY_() {
        return CHEMISTRY_;
    }

    public final Subject getCHINESE_() {
        return CHINESE_;
    }

    /**
     * The collection getters return the shared list and map objects themselves, not copies.
     */
    public final ArrayList<Subject> getCOMMONS() {
        return COMMONS;
    }

    public final Subject getCOMPOSITE_() {
        return COMPOSITE_;
    }

    public final Subject getENG_() {
        return ENG_;
    }

    public final Subject getGEOGRAPHY_() {
        return GEOGRAPHY_;
    }

    public final Subject getGT_() {
        return GT_;
    }

    public final Subject getHISTORY_() {
        return HISTORY_;
    }

    public final Subject getIT_() {
        return IT_;
    }

    public final ArrayList<Subject> getLIVES_SUBJECTS() {
        return LIVES_SUBJECTS;
    }

    public final Subject getMATH_() {
        return MATH_;
    }

    public final Subject getMORALITY_() {
        return MORALITY_;
    }

    public final Subject getMUSIC_() {
        return MUSIC_;
    }

    public final Subject getPE_() {
        return PE_;
    }

    public final Subject getPHYSICS_() {
        return PHYSICS_;
    }

    public final Subject getPOLITICS_() {
        return POLITICS_;
    }

    public final ArrayList<Subject> getPRIMARYS() {
        return PRIMARYS;
    }

    public final Subject getQUALITY_() {
        return QUALITY_;
    }

    public final Subject getSCIENCE_() {
        return SCIENCE_;
    }

    public final Subject getSOCIETY_() {
        return SOCIETY_;
    }

    public final Map<Integer, Subject> getSUBJECTS_MAPS() {
        return SUBJECTS_MAPS;
    }

}
