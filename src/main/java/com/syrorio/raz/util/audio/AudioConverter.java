package com.syrorio.raz.util.audio;

import com.syrorio.raz.util.Logger;

/**
 * Turns a recorded .wav into the .mp3 that is uploaded. This build carries no MP3 encoder, so
 * every conversion reports failure and the caller closes its progress dialog.
 */
public class AudioConverter {
    private static AudioConverter instance;

    public interface ConvertCallback {
        void onConverted(boolean isSuccess, String mp3Path);
    }

    private AudioConverter() {
    }

    public static synchronized AudioConverter getInstance() {
        if (instance == null) {
            instance = new AudioConverter();
        }
        return instance;
    }

    public void convert(String wavPath, String mp3Path, ConvertCallback callback) {
        Logger.e("no MP3 encoder, cannot convert " + wavPath);
        callback.onConverted(false, null);
    }
}
