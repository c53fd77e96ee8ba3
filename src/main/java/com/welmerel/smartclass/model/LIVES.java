/*
 * Integer codes for two live states, published and stopped, plus a singleton INSTANCE.
 */
package com.welmerel.smartclass.model;

public final class LIVES
{
    public static final int STATE_PUBLISHED = 3;
    public static final int STATE_STOPPED = 4;
    public static final LIVES INSTANCE;

    private LIVES() {
    }

    static {
        LIVES lives = new LIVES();
        INSTANCE = lives;
    }
}
