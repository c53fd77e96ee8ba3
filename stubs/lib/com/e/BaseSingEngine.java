// Stand-in for the SingSound speech evaluation SDK's engine base class (com.e.BaseSingEngine), outside code that no
// registry serves; only the members the app calls. It has no speech recogniser: a session records the microphone
// (16 kHz mono 16-bit PCM) into the wav path it is given and scores the recording against the reference text from its
// loudness alone. The voiced stretch of the recording (20 ms frames louder than VOICE_RMS) is shared out over the
// text's words in order: a word scores the share of its part that is voiced; fluency weighs the pauses inside the
// stretch and the pace against PACE_MS a word; integrity is the share of words scoring 50 or more. A silent or empty
// recording scores 0 in everything. With VAD on, a session ends after 1 s of silence that follows speech, or after
// 5 s without any; else at stop() or the maximum length. Every event reaches handleResult, on the main thread, as the
// engine's JSON: {"vad_status", "sound_intensity"} while recording, then {"result": {"overall", "pron", "fluency",
// "integrity", "details": [{"text", "score", "fluency": {"overall", "pause", "speed"}, "snt_details": [{"char",
// "score", "start", "end", "dur"}]}]}}.
package com.e;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.config.EngineType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSingEngine {
    /** Error id reported when the microphone can't be opened. */
    public static final int ERROR_NO_MICROPHONE = 70002;
    private static final int RATE = 16000;
    private static final int FRAME = RATE / 50;
    private static final double VOICE_RMS = 500;
    private static final int PACE_MS = 400;

    public interface EngineCallback {
        void onBegin();

        void onUpdateVolume(int volume);

        void onEnd(int errId, String errMsg);

        void onResult(JSONObject result);

        void onRecordingBuffer(byte[] buffer, int length);

        void onFrontVadTimeOut();

        void onBackVadTimeOut();

        void onRecordLengthOut();

        void onReady();

        void onRecordStop();
    }

    /** Hands engine events on to the registered callback. */
    public class ResultDispatcher {
        public void reportError(int errId, String errMsg) {
            if (callback != null) {
                callback.onEnd(errId, errMsg);
            }
        }

        public void reportIntensity(int intensity) {
            if (callback != null) {
                callback.onUpdateVolume(intensity);
            }
        }

        public void reportResult(JSONObject result) {
            if (callback != null) {
                callback.onResult(result);
            }
        }

        public void onSpeechStart() {
            if (callback != null) {
                callback.onBegin();
            }
        }

        public void onSpeechEnd() {
            if (callback != null) {
                callback.onRecordStop();
            }
        }
    }

    public static class VadState {
        public final AtomicBoolean enabled = new AtomicBoolean(false);
        public String resourceName;
    }

    protected final Context context;
    protected final ResultDispatcher resultDispatcher = new ResultDispatcher();
    protected final VadState vadState = new VadState();
    protected String engineType;
    protected String logPath;

    private final Handler main = new Handler(Looper.getMainLooper());
    private EngineCallback callback;
    private JSONObject params;
    private JSONObject jsonParams;
    private String rawParams;
    private long maxRecordLength;
    private String wavPath;
    /** The session that is recording, or null. */
    private volatile AtomicBoolean[] session;

    protected BaseSingEngine(Context context) {
        this.context = context;
    }

    /** Receives each raw result string of the engine. */
    protected abstract void handleResult(String result);

    public JSONObject buildParams(String appKey, String secretKey) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("appKey", appKey);
        object.put("secretKey", secretKey);
        return object;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public JSONObject buildJsonParams(String userId, JSONObject request) throws JSONException {
        JSONObject object = new JSONObject();
        object.put("coreProvideType", engineType);
        object.put("userId", userId);
        object.put("request", request);
        return object;
    }

    public void setJsonParams(JSONObject jsonParams) {
        this.jsonParams = jsonParams;
    }

    public void setRawParams(String rawParams) {
        this.rawParams = rawParams;
    }

    public void setEngineCallback(EngineCallback callback) {
        this.callback = callback;
    }

    public void setMaxRecordLength(long maxRecordLength) {
        this.maxRecordLength = maxRecordLength;
    }

    public void setType(EngineType type) {
        this.engineType = type.getValue();
    }

    public void setVad(boolean enabled, String resourceName) {
        vadState.enabled.set(enabled);
        vadState.resourceName = resourceName;
    }

    public void setWavPath(String wavPath) {
        this.wavPath = wavPath;
    }

    /** Starts a session: recording on a worker thread, then the evaluation of the reference text. */
    public void start() {
        if (session != null) {
            return;
        }
        // [0] recording goes on, [1] the session was cancelled
        final AtomicBoolean[] current = {new AtomicBoolean(true), new AtomicBoolean(false)};
        session = current;
        JSONObject request = jsonParams == null ? null : jsonParams.optJSONObject("request");
        final String refText = request == null ? "" : request.optString("refText");
        final String path = wavPath;
        final boolean vad = vadState.enabled.get();
        final long max = maxRecordLength > 0 ? maxRecordLength : 60_000;
        new Thread(() -> record(current, refText, path, vad, max), "speech-evaluation").start();
    }

    /** Ends the recording; the session is then evaluated. */
    public void stop() {
        AtomicBoolean[] current = session;
        if (current != null) {
            current[0].set(false);
        }
    }

    /** Ends the recording without an evaluation. */
    public void cancel() {
        AtomicBoolean[] current = session;
        if (current != null) {
            current[1].set(true);
            current[0].set(false);
        }
    }

    public void release() {
        cancel();
        callback = null;
    }

    private void post(final String json) {
        main.post(() -> handleResult(json));
    }

    private void record(AtomicBoolean[] current, String refText, String path, boolean vad, long max) {
        AudioRecord recorder = null;
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        List<Boolean> voiced = new ArrayList<>();
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), RATE / 5);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("microphone not available");
            }
            recorder.startRecording();
            short[] chunk = new short[FRAME * 5];
            boolean heard = false;
            int silentAfter = 0;
            while (current[0].get() && voiced.size() * 20L < max) {
                int read = recorder.read(chunk, 0, chunk.length);
                if (read <= 0) {
                    break;
                }
                double loudest = 0;
                for (int start = 0; start + FRAME <= read; start += FRAME) {
                    double sum = 0;
                    for (int i = start; i < start + FRAME; i++) {
                        sum += (double) chunk[i] * chunk[i];
                        pcm.write(chunk[i] & 0xff);
                        pcm.write((chunk[i] >> 8) & 0xff);
                    }
                    double rms = Math.sqrt(sum / FRAME);
                    loudest = Math.max(loudest, rms);
                    voiced.add(rms > VOICE_RMS);
                    silentAfter = rms > VOICE_RMS ? 0 : silentAfter + 1;
                }
                int intensity = Math.max(-45, Math.min(55, (int) (20 * Math.log10(Math.max(loudest, 1))) - 35));
                if (!heard && loudest > VOICE_RMS) {
                    heard = true;
                    post("{\"vad_status\":3,\"sound_intensity\":" + intensity + "}");
                } else {
                    post("{\"sound_intensity\":" + intensity + "}");
                }
                if (vad && (heard ? silentAfter >= 50 : voiced.size() >= 250)) {
                    break;
                }
            }
            recorder.stop();
        } catch (RuntimeException e) {
            session = null;
            post(error(ERROR_NO_MICROPHONE, String.valueOf(e.getMessage())));
            return;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
        session = null;
        if (current[1].get()) {
            return;
        }
        try {
            writeWav(path, pcm.toByteArray());
            post(new JSONObject().put("result", evaluate(refText, voiced)).toString());
        } catch (IOException | JSONException e) {
            post(error(ERROR_NO_MICROPHONE, String.valueOf(e.getMessage())));
        }
    }

    private static String error(int id, String message) {
        try {
            return new JSONObject().put("errId", id).put("error", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeWav(String path, byte[] pcm) throws IOException {
        if (path == null) {
            return;
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] header = new byte[44];
            putText(header, 0, "RIFF");
            putInt(header, 4, 36 + pcm.length);
            putText(header, 8, "WAVEfmt ");
            putInt(header, 16, 16);
            header[20] = 1;
            header[22] = 1;
            putInt(header, 24, RATE);
            putInt(header, 28, RATE * 2);
            header[32] = 2;
            header[34] = 16;
            putText(header, 36, "data");
            putInt(header, 40, pcm.length);
            out.write(header);
            out.write(pcm);
        }
    }

    private static void putText(byte[] to, int at, String text) {
        for (int i = 0; i < text.length(); i++) {
            to[at + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] to, int at, int value) {
        for (int i = 0; i < 4; i++) {
            to[at + i] = (byte) (value >> (8 * i));
        }
    }

    /** The scores of the recording's voiced frames (20 ms each) against the reference text. */
    static JSONObject evaluate(String refText, List<Boolean> voiced) throws JSONException {
        List<String> words = new ArrayList<>();
        for (String word : refText.trim().split("\\s+")) {
            String plain = word.replaceAll("[^a-z0-9']", "");
            if (!plain.isEmpty()) {
                words.add(plain);
            }
        }
        int first = voiced.indexOf(true);
        int last = voiced.lastIndexOf(true);
        int span = first < 0 ? 0 : last - first + 1;
        JSONArray wordDetails = new JSONArray();
        int scoreSum = 0;
        int complete = 0;
        for (int w = 0; w < words.size(); w++) {
            int from = first + w * span / words.size();
            int to = first + (w + 1) * span / words.size();
            int heard = 0;
            for (int i = from; i < to && first >= 0; i++) {
                heard += voiced.get(i) ? 1 : 0;
            }
            int score = to > from && first >= 0 ? 100 * heard / (to - from) : 0;
            scoreSum += score;
            complete += score >= 50 ? 1 : 0;
            wordDetails.put(new JSONObject().put("char", words.get(w)).put("score", score)
                    .put("start", from * 20).put("end", to * 20).put("dur", (to - from) * 20));
        }
        int pron = words.isEmpty() ? 0 : scoreSum / words.size();
        int integrity = words.isEmpty() ? 0 : 100 * complete / words.size();
        int pauses = 0;
        for (int i = first; i <= last && first >= 0; i++) {
            pauses += voiced.get(i) ? 0 : 1;
        }
        int fluency = 0;
        if (span > 0 && !words.isEmpty()) {
            long took = span * 20L;
            long expected = (long) words.size() * PACE_MS;
            int pace = (int) (100 * Math.min(took, expected) / Math.max(took, expected));
            fluency = (100 - 100 * pauses / span + pace) / 2;
        }
        int overall = pron == 0 ? 0 : (6 * pron + 2 * integrity + 2 * fluency) / 10;
        JSONObject sentence = new JSONObject().put("text", refText).put("score", overall)
                .put("fluency", new JSONObject().put("overall", fluency).put("pause", pauses)
                        .put("speed", span == 0 ? 0 : words.size() * 60_000L / (span * 20L)))
                .put("snt_details", wordDetails);
        return new JSONObject().put("overall", overall).put("pron", pron).put("fluency", fluency)
                .put("integrity", integrity).put("details", new JSONArray().put(sentence));
    }
}
