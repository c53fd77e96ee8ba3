// Stand-in for ExoMedia 4.1.0's com.devbrackets.android.exomedia.core.ListenerMux
// (the library is not served); only what this app calls.
package com.devbrackets.android.exomedia.core;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * Takes the player's state changes and hands them on: first to the view that owns the player
 * (through the Notifier), then to the listeners the app set.
 */
public class ListenerMux {
    /** ExoPlayer's state numbers. */
    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    private final Notifier notifier;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private boolean prepared;
    private boolean ended;

    public ListenerMux(Notifier notifier) {
        this.notifier = notifier;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    /**
     * The first READY after a new source counts as prepared; ENDED counts as completion once.
     */
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case STATE_IDLE:
            case STATE_BUFFERING:
                if (!playWhenReady) {
                    prepared = false;
                }
                ended = false;
                break;
            case STATE_READY:
                ended = false;
                if (!prepared) {
                    prepared = true;
                    notifier.onPrepared();
                    if (preparedListener != null) {
                        preparedListener.onPrepared();
                    }
                }
                break;
            case STATE_ENDED:
                if (!ended) {
                    ended = true;
                    notifier.onCompletion();
                    if (completionListener != null) {
                        completionListener.onCompletion();
                    }
                }
                break;
            default:
                break;
        }
    }

    public abstract static class Notifier {
        public abstract void onPrepared();

        public abstract void onCompletion();
    }
}
