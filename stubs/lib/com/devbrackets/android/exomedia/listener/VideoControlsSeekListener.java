// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.listener.VideoControlsSeekListener
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.listener;

public interface VideoControlsSeekListener {
    /**
     * @return true if the seek was handled here
     */
    boolean onSeekStarted();

    /**
     * @return true if the seek was handled here
     */
    boolean onSeekEnded(long seekTime);
}
