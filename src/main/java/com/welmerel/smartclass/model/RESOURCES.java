/*
 * Resource type codes held as compile-time int constants, so they can serve as switch labels. The
 * values are not contiguous, and PPT is numerically below DOC_QUESTION although it is declared
 * after it, so match on the names and not on order or ranges.
 */
package com.welmerel.smartclass.model;

public final class RESOURCES {

    public static final RESOURCES INSTANCE = new RESOURCES();

    private RESOURCES() {
    }

    public static final int VIDEO = 0x7d4;

    public static final int PAPER = 0x7e2;

    public static final int COURSEWARE = 0x7e3;

    public static final int WORD = 0x7e4;

    public static final int PDF = 0x7e5;

    public static final int PICTURE = 0x7e6;

    public static final int AUDIO = 0x7e7;

    public static final int DOC_QUESTION = 0x7e9;

    public static final int PPT = 0x7e8;

    public static final int EXCEL = 0x7ec;

    public static final int SCREENSHOT = 0x7ef;

    public static final int PACKAGE_PAPER = 0x7f0;

    public static final int NEW_PAPER = 0x7f3;

}
