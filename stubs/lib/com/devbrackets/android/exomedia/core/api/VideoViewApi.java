// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.core.api.VideoViewApi
// (the library is not served); the player under a VideoView, as far as this app needs it.
package com.devbrackets.android.exomedia.core.api;

import android.net.Uri;

import com.devbrackets.android.exomedia.core.ListenerMux;

public interface VideoViewApi {
    void setVideoUri(Uri uri);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long milliseconds);

    long getCurrentPosition();

    long getDuration();

    boolean setPlaybackSpeed(float speed);

    void release();

    /**
     * Where the player reports its state changes.
     */
    void setListenerMux(ListenerMux listenerMux);
}
