package com.welmerel.smartclass.model;

/**
 * Integer codes for class kinds, starting at 1.
 */
public final class CLASSKINDS {
    /**
     * 课后回顾
     */
    public static final int CLASS_REVIEW = 1;
    /**
     * 课后练习
     */
    public static final int CLASS_PRACTICE = 2;
    /**
     * 课前预习
     */
    public static final int CLASS_PREVIEW = 3;
    /**
     * Single shared instance; the constructor is private.
     */
    public static final CLASSKINDS INSTANCE = new CLASSKINDS();

    private CLASSKINDS() {

    }
}
