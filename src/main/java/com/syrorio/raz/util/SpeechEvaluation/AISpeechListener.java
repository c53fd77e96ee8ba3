/*
 * Callbacks for a speech-scoring session: speech start and end, volume level, scored result,
 * error.
 */
package com.syrorio.raz.util.SpeechEvaluation;

public interface AISpeechListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(String json, String mp3FilePath);

    void onError(int code, String msg);

    void onVolumeChanged(int level);

}
