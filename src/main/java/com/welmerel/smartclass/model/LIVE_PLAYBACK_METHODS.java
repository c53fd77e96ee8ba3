/*
 * Integer codes for two live playback methods, absolute 1 and relative 2, plus a singleton
 * INSTANCE created when the class loads.
 */
package com.welmerel.smartclass.model;

public final class LIVE_PLAYBACK_METHODS
{
    public static final int METHOD_ABSOLUTE = 1;
    public static final int METHOD_RELATIVE = 2;
    public static final LIVE_PLAYBACK_METHODS INSTANCE;

    private LIVE_PLAYBACK_METHODS() {
    }

    static {
        LIVE_PLAYBACK_METHODS methods = new LIVE_PLAYBACK_METHODS();
        INSTANCE = methods;
    }
}
