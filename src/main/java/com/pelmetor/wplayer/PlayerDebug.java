/*
 * Holds one process-wide debug flag, written through WePlayerView.setDebug.
 */
package com.pelmetor.wplayer;

public class PlayerDebug {
    public static boolean debug = false;

    public static void setDebug(boolean debug) {
        PlayerDebug.debug = debug;
    }


}
