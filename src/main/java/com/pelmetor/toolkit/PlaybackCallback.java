/*
 * Playback state listener; onInfo has the same parameters and boolean result as MediaPlayer's info
 * listener.
 */
package com.pelmetor.toolkit;

import android.media.MediaPlayer;

public interface PlaybackCallback {
    void onStarted();

    boolean onInfo(MediaPlayer mediaPlayer, int what, int extra);

    void onPaused();

    void onStopped();
}
