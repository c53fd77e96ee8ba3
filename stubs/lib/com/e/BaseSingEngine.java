// Stand-in for the SingSound speech evaluation SDK's engine base class (com.e.BaseSingEngine),
// outside code that no registry serves. Only the members the app calls. There is no native
// evaluation engine in this build: start() ends the session at once with an error through the
// callback, so callers take their error path.
package com.e;

import android.content.Context;

import com.config.EngineType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseSingEngine {
    /** Error id reported when a session is started without an evaluation engine. */
    public static final int ERROR_NO_ENGINE = 70000;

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

    private EngineCallback callback;
    private JSONObject params;
    private JSONObject jsonParams;
    private String rawParams;
    private long maxRecordLength;
    private String wavPath;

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

    public void start() {
        resultDispatcher.reportError(ERROR_NO_ENGINE, "speech evaluation engine is not available");
    }

    /** No session is ever running here, so there is nothing to stop or cancel. */
    public void stop() {
    }

    public void cancel() {
    }

    public void release() {
        callback = null;
    }
}
