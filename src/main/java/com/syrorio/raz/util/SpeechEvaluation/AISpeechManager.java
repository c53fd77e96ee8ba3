/*
 * Wraps one SpeechRecognizer that scores a spoken English reading against reference text, and
 * relays its events to one AISpeechListener. Callers get the shared instance and call
 * initAIEngine, then startEvaluating. startEvaluating stores the path, listener and letters-only
 * text in fields that startWithConfig and the callback object read. Events are forwarded only
 * while a listener is set, so cancelEvaluating silences later callbacks by clearing it. A nested
 * countdown timer can call stopEvaluating near the end of its run.
 */
package com.syrorio.raz.util.SpeechEvaluation;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.Log;

import com.garrora.ailab.speech.config.ServerType;
import com.garrora.ailab.speech.config.EvalType;
import com.garrora.ailab.speech.SpeechRecognizer;
import com.garrora.ailab.speech.config.SpeechConfig;
import com.syrorio.raz.SnowlandInitializer;
import com.syrorio.raz.util.MyTextUtil;
import com.syrorio.raz.util.ZhugeUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AISpeechManager {

    private final int WORD_SPEECH_SEC = 11000;
    private final int SEND_SPEECH_SEC = 90000;
    private final int PRED_SPEECH_SEC = 120000;
    private static AISpeechManager instance = null;
    private SpeechRecognizer talVoiceEvalEngine;
    private AISpeechListener listener;
    private WeeklyCountDownTimer time;
    /**
     * Default recording path; each startEvaluating call replaces it, and it is handed back with
     * every result.
     */
    private String saveFilePath = "/sdcard/save.wav";
    public String text;


    private SpeechConfig param = new SpeechConfig("YOUR_APP_ID", "YOUR_APP_SECRET");

    private AISpeechManager() {}

    private ExecutorService workerThread = Executors.newFixedThreadPool(1);


    /**
     * Builds the manager on the first call, but not the engine, so initAIEngine must run before
     * any evaluation.
     */
    public static AISpeechManager getInstance() {
        if (instance == null) {
            instance = new AISpeechManager();
        }
        return instance;
    }

    /**
     * Replaces the timer with one whose length depends on sec (0, 1 or 2; any other value uses the
     * case-2 length), ticking every 1000 ms.
     */
    private void initCountDownTime(int sec) {
        switch (sec) {
            case 0: {
                time = new WeeklyCountDownTimer(11000 * 1000, 1000);
                break;
            }
            case 1: {

                time = new WeeklyCountDownTimer(90000 * 1000, 1000);
                break;
            }
            case 2: {
                time = new WeeklyCountDownTimer(120000 * 1000, 1000);
                break;
            }
            default: {
                time = new WeeklyCountDownTimer(120000 * 1000, 1000);
                break;
            }
        }
        time.start();
    }

    private void runOnWorkerThread(Runnable action) {
        workerThread.execute(action);
    }

    /**
     * Builds the scoring request and starts recording to filePath. If filling the JSON throws, the
     * partly built object is still passed on. The engine is used without a null check.
     */
    private void startWithConfig(String filePath) {

        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("coreType", "en.pred.score");
            obj.put("refText", text);
            obj.put("rateScale", 1.05f);
            obj.put("rank", 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
        talVoiceEvalEngine.setRecordPath(filePath);
        talVoiceEvalEngine.startRecording(obj);
    }

    public void cancelEvaluating() {
        // Cleared first so any engine callback arriving during or after the cancel finds no
        // listener and is dropped.
        listener = null;
        if (time != null) {
            time.cancel();
            time = null;
        }
        if (talVoiceEvalEngine != null) {
            talVoiceEvalEngine.cancel();
        }
    }

    /**
     * Sets up local sentence evaluation with voice activity detection, a record length cap of
     * PRED_SPEECH_SEC, and all engine events routed to mResultListener.
     */
    public void initAIEngine(Activity activity) {
        talVoiceEvalEngine = new SpeechRecognizer(activity, param);
        talVoiceEvalEngine.setVadEnabled(true);
        talVoiceEvalEngine.setEvalType(EvalType.EVAL_TYPE_LOCAL_SENT);
        talVoiceEvalEngine.setServerType(ServerType.SERVER_TYPE_NATIVE);
        talVoiceEvalEngine.setMaxRecordLength((long) PRED_SPEECH_SEC); //设置录音的最大时长
        talVoiceEvalEngine.setListener(mResultListener); //设置录音，测评等结果的回调
        talVoiceEvalEngine.isInitialized();
    }

    /**
     * The fields must be set before startWithConfig, which reads text; saveFilePath is later
     * returned with the result. Each call replaces the previous listener.
     */
    public void startEvaluating(String text, AISpeechListener listener, String mp3FilePath) {
        this.saveFilePath = mp3FilePath;
        this.listener = listener;
        this.text = MyTextUtil.getAllLettersSentence(text);
        startWithConfig(mp3FilePath);
    }

    /**
     * Whole seconds left, updated on each tick; isAutoStop marks that the timer ended the
     * recording.
     */
    long timeDrop = 100;
    boolean isAutoStop = false;

    class WeeklyCountDownTimer extends CountDownTimer {
        public WeeklyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 1999 ms and 1000 ms both give 1, which triggers the
            // stop below.
            timeDrop = millisUntilFinished / 1000;
            Log.i("timeDrop", timeDrop + "");
            if (timeDrop == 1) {
                isAutoStop = true;
                AISpeechManager.this.stopEvaluating();
                // Cancelling stops further ticks, and clearing the field makes cancelEvaluating
                // skip the timer.
                if (time != null) {
                    time.cancel();
                    time = null;
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * 停止评测
     */
    public void stopEvaluating() {
        if (talVoiceEvalEngine!=null){
            talVoiceEvalEngine.stop();
        }
    }


    private SpeechRecognizer.RecognizerListener mResultListener = new SpeechRecognizer.RecognizerListener() {
        @Override
        public void onBegin() {
            Log.e("onBegin", "onBegin");
            if (listener != null) {
                listener.onBeginOfSpeech();
            }
        }

        @Override
        public void onEnd(int errorCode, String errorMsg) {
            Log.e("onEnd", "onEnd");
            // Zero means a normal end and gives no callback. Any other code is tracked as an
            // analytics event and forwarded as an error.
            if (errorCode != 0) {
                ZhugeUtil.trackHome(SnowlandInitializer.getInstance().getApplication(),"测评引擎出错",
                        "msg","错误吗code："+errorCode + "，"+ errorMsg);
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        }

        @Override
        public void onResult(String result) {
            Log.e("onResult", result);
            try {
                // Only the "result" member is passed on, together with the recording path.
                // Malformed JSON or a missing key is printed, and the listener gets no callback.
                JSONObject job = new JSONObject(result);
                String msgInfo = job.getString("result");
                if (listener != null) {
                    listener.onResult(msgInfo, saveFilePath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onReady() {
            Log.e("onReady", "onReady");
        }

        @Override
        public void onRecordingBuffer(byte[] i, int n) {
            Log.e("onRecordingBuffer", "onRecordingBuffer");
        }

        @Override
        public void onRecordStop() {
            Log.e("onRecordStop", "onRecordStop");
        }

        @Override
        public void onBackVadTimeOut() {
            Log.e("onBackVadTimeOut", "onBackVadTimeOut");
        }

        @Override
        public void onFrontVadTimeOut() {
            Log.e("onFrontVadTimeOut", "onFrontVadTimeOut");
        }

        @Override
        public void onUpdateVolume(int vol) {
            Log.e("VolumeValue:", " " + vol);
            if (listener != null) {
                listener.onVolumeChanged(vol);
            }
        }

        @Override
        public void onRecordLengthOut() {
            Log.e("onRecordLengthOut", "onRecordLengthOut");
        }

        public void onPlayCompeleted() {
            Log.e("onPlayCompeleted", "onPlayCompeleted");
        }
    };
}
