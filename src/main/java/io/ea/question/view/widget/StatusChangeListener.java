/*
 * Callback set for AudioPlayerView2 covering the start of preparation, successful preparation,
 * completion and errors. It also holds a shared ErrorCodes object, whose value the view passes as
 * extra when it reports a load failure itself.
 */
package io.ea.question.view.widget;

import android.media.MediaPlayer;

import kotlin.Metadata;

public interface StatusChangeListener {
    ErrorCodes DEFAULT = ErrorCodes.INSTANCE;

    void onPrepareStart();

    void onPrepared();

    void onCompletion();

    /**
     * Returning true makes AudioPlayerView2 skip its own toast for MediaPlayer errors; for load
     * failures the returned value is ignored.
     */
    boolean onError(MediaPlayer player, int what, int extra);

    static final class ErrorCodes {
        private static int errorCode;
        static final ErrorCodes INSTANCE;

        public final int getErrorCode() {
            return errorCode;
        }

        static {
            ErrorCodes res = new ErrorCodes();
            INSTANCE = res;
            errorCode = 4369;
        }

        private ErrorCodes() {
        }
    }
}
