/*
 * Two request codes, one for album results and one for camera results, kept distinct; they are not
 * final, so any assignment changes them for every caller.
 */
package com.welmerel.smartclass.model;

public final class REQUEST_CODE {

    public static final REQUEST_CODE INSTANCE = new REQUEST_CODE();

    private REQUEST_CODE() {
    }

    public static int ALBUM = 0x800;

    public static int CAMERA = 0x801;

    public final int getALBUM() {
        return ALBUM;
    }

    public final int getCAMERA() {
        return CAMERA;
    }

}
