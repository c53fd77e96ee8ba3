/*
 * Wraps a SingEngine speech-evaluation engine. The constructor creates it, passes it the app key
 * and secret from SpeechConfig and registers engineCallback. The setters then set engine type, WAV
 * path, maximum length, VAD and raw params, and startRecording builds JSON params from the
 * caller's object and starts a session. The engine reports progress through engineCallback, which
 * passes each event on to the one RecognizerListener if one is set and drops it otherwise. The
 * recording flag turns true on a successful start and false on cancel, a result or either VAD
 * timeout.
 */
package com.garrora.ailab.speech;

import android.app.Activity;
import android.content.Context;

import com.config.EngineType;
import com.e.BaseSingEngine;
import com.e.SingEngine;
import com.garrora.ailab.speech.config.EvalType;
import com.garrora.ailab.speech.config.ServerType;
import com.garrora.ailab.speech.config.SpeechConfig;

import org.json.JSONObject;

/**
 * 语音识别
 */
public class SpeechRecognizer {
    private Context context;
    private SingEngine engine;


    private SpeechConfig config;
    /**
     * Only the field default: the constructor does not apply it to the engine, so an engine type
     * is chosen here only when setEvalType or setServerType is called.
     */
    private EvalType evalType = EvalType.EVAL_TYPE_LOCAL_SENT;
    /**
     * Set by startRecording and cleared by cancel, onResult and the two VAD timeouts; stop and
     * onEnd leave it unchanged.
     */
    private boolean recording = false;
    private StateHandler stateHandler = null;
    private ErrorHandler errorHandler = null;
    private VolumeHandler volumeHandler = null;

    /**
     * 识别状态信息回调
     */
    public interface StateHandler {

    }

    /**
     * 错误回调
     */
    public interface ErrorHandler {

    }

    /**
     * 音量回调
     */
    public interface VolumeHandler {
        
    }

    /**
     * The single receiver of forwarded engine events; a later setListener replaces it, and events
     * that arrive while it is null are dropped.
     */
    protected RecognizerListener listener;

    public interface RecognizerListener {
        /**
         * 录音开始回调
         */
        void onBegin();

        /**
         * 初始化完成，可以开始录音了
         */
        void onReady();

        /**
         * 录音停止
         */
        void onRecordStop();

        void onUpdateVolume(int volume);

        /**
         * 录音过程中时长达到最大值时回调
         */
        void onRecordLengthOut();

        /**
         * 评测引擎会话停止
         */
        void onEnd(int errorId, String desc);

        /**
         * 返回评测结果
         */
        void onResult(String result);


        /**
         * 返回录音数据流
         */
        void onRecordingBuffer(byte[] buffer, int length);

        void onFrontVadTimeOut();
        void onBackVadTimeOut();
    }

    public SpeechRecognizer(Activity activity, SpeechConfig config) {
        this.context = activity;
        this.config = config;
        this.engine = SingEngine.create(activity); // 初始化引擎
        // 设置key
        try {
            // A failure to build or set the key params is only printed; construction still
            // finishes and the callback is still registered.
            engine.setParams(engine.buildParams(config.getAppKey(), config.getAppSecret()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        engine.setEngineCallback(engineCallback);
    }

    public void stop() {
        try {
            engine.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The file the engine writes the recording of the next session to.
     */
    public void setRecordPath(String path) {
        engine.setWavPath(path);
    }

    public void setMaxRecordLength(long time) {
        engine.setMaxRecordLength(time);
    }

    public void setListener(final RecognizerListener listener) {
        this.listener = listener;
    }

    public void setServerType(ServerType type) {
        // Both enum values map one to one onto EngineType, and a null type throws
        // NullPointerException from the switch. This method and setEvalType write the same engine
        // setting, so whichever runs last decides.
        switch (type) {
            case SERVER_TYPE_CLOUD:
                this.engine.setType(EngineType.CLOUD);
                break;
            case SERVER_TYPE_NATIVE:
                this.engine.setType(EngineType.NATIVE);
                break;
        }
    }

    public void setEvalType(EvalType type) {
        this.evalType = type;
        // Only the three cloud types select CLOUD; for example EVAL_TYPE_CLD_PRED gives CLOUD,
        // while EVAL_TYPE_LOCAL_PRED falls to NATIVE.
        if (evalType == EvalType.EVAL_TYPE_CLD_SENT
                || evalType == EvalType.EVAL_TYPE_CLD_WORD
                || evalType == EvalType.EVAL_TYPE_CLD_PRED) {
            this.engine.setType(EngineType.CLOUD);
        } else {
            this.engine.setType(EngineType.NATIVE); // 默认本地
        }
    }

    public void setParams(String params) {
        this.engine.setRawParams(params);
    }

    /**
     * The literal "guest" and paramJson go to buildJsonParams as given. If building or starting
     * throws, the exception is printed and recording keeps its earlier value.
     */
    public void startRecording(JSONObject paramJson) {
        if (engine != null) {
            try {
                JSONObject jsonText = engine.buildJsonParams("guest", paramJson);
                engine.setJsonParams(jsonText);
                engine.start();
                recording = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否开启vad
     */
    public void setVadEnabled(boolean flag) {
        engine.setVad(flag, "vad.0.1.bin");
    }

    public void cancel() {
        // Unlike stop, this clears the recording flag at once instead of waiting for an engine
        // callback.
        if (isInitialized() && engine != null) {
            engine.cancel();
            recording = false;
        }
    }

    /**
     * 初始化是否完成
     *
     * @return false 未初始化
     */
    public boolean isInitialized() {
        return engine != null;
    }

    public void release() {
        engine.release();
    }

    BaseSingEngine.EngineCallback engineCallback = new BaseSingEngine.EngineCallback() {

        // 开始录音回调
        @Override
        public void onBegin() {
            if (listener != null) {
                listener.onBegin();
            }
        }

        // 返回音量值
        @Override
        public void onUpdateVolume(int vol) {
            if (listener != null) {
                listener.onUpdateVolume(vol);
            }
        }

        @Override
        public void onEnd(int errId, String errMsg) {
            if (listener != null) {
                listener.onEnd(errId, errMsg);
            }
        }

        @Override
        public void onResult(JSONObject jResult) {
            // Cleared before the listener check, so the flag resets even with no listener; the
            // result JSON reaches the listener as a string.
            recording = false;
            if (listener != null) {
                listener.onResult(jResult.toString());
            }
        }

        @Override
        public void onRecordingBuffer(byte[] buffers, int buffersLength) {
            if (listener != null) {
                listener.onRecordingBuffer(buffers, buffersLength);
            }
        }

        @Override
        public void onFrontVadTimeOut() {
            // Both VAD timeouts end the recording state before notifying the listener.
            recording = false;
            if(listener != null) {
                listener.onFrontVadTimeOut();
            }
        }

        @Override
        public void onBackVadTimeOut() {
            recording = false;
            if(listener != null) {
                listener.onBackVadTimeOut();
            }
        }

        @Override
        public void onRecordLengthOut() {
            if(listener != null) {
                listener.onRecordLengthOut();
            }
        }

        @Override
        public void onReady() {
            if(listener != null) {
                listener.onReady();
            }
        }

        @Override
        public void onRecordStop() {
            if(listener != null) {
                listener.onRecordStop();
            }
        }
    };
}
