/*
 * Integer codes for assignment state and mode, kept as constants on a singleton holder. The STATE
 * values run 0 to 2 and the MODE values run 1 to 3, so the two groups overlap at 1 and 2.
 */
package com.welmerel.smartclass.model;

public final class ASSIGNMENTSTATUS {
    /**
     * 可提交
     */
    public static final int STATE_SUBMITTABLE = 0;
    /**
     * 不可提交
     */
    public static final int STATE_UNSUBMITTABLE = 1;
    /**
     * 老师已批改
     */
    public static final int STATE_MARKED = 2;
    public static final int MODE_UNSUBMIT = 1;
    public static final int MODE_SUBMIT_UNMARKED = 2;
    public static final int MODE_SUBMIT_MARKED = 3;
    public static final ASSIGNMENTSTATUS INSTANCE = new ASSIGNMENTSTATUS();

    private ASSIGNMENTSTATUS() {

    }
}
