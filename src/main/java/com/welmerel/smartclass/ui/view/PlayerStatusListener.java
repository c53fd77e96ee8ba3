/*
 * Callbacks that AudioPlayerView makes during loading, playback, completion and errors.
 */
package com.welmerel.smartclass.ui.view;

import android.media.MediaPlayer;

public interface PlayerStatusListener {
    void onCompletion();

    /**
     * Returning true marks the error as handled, so AudioPlayerView shows no toast.
     */
    boolean onPlayerError(MediaPlayer mediaPlayer, int what, int extra);

    void onPrepared();

    void onPreparing();
}
