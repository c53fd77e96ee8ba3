/*
 * Parses each callback string from the sound engine as JSON and routes it through
 * resultDispatcher. Error objects are reported and stop the engine, VAD or intensity objects
 * report the sound level and speech start or end, and any other object is reported as a success
 * result. Strings that are not valid JSON become error 70001.
 */
package com.e;

import android.content.Context;
import android.util.Log;

import com.config.EngineType;
import com.tt.SSound;

import org.json.JSONException;
import org.json.JSONObject;

public class SingEngine extends BaseSingEngine {
    private SingEngine(Context context) {
        super(context);
    }

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static SingEngine create(Context context) {
        return new SingEngine(context);
    }

    @Override
    protected void handleResult(String result) {
        Log.w("BaseSingEngine", "standard ssoundCallBack: " + result);
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            // An errId field wins over VAD and result fields, and the session is stopped after the
            // error is reported.
            if (jsonObject.has("errId")) {
                resultDispatcher.reportError(jsonObject.optInt("errId"), jsonObject.optString("error"));
                stop();
            } else if (jsonObject.has("vad_status") || jsonObject.has("sound_intensity")) {
                int vadStatus = jsonObject.optInt("vad_status");
                Log.e("vad_status", "" + vadStatus);
                int soundIntensity = jsonObject.optInt("sound_intensity");
                resultDispatcher.reportIntensity(soundIntensity);
                // vad_status 2: speech ended, 3: speech started
                if (vadStatus == 2 && vadState != null && vadState.enabled.get()) {
                    stop();
                    resultDispatcher.onSpeechEnd();
                }
                if (vadStatus == 3 && vadState != null && vadState.enabled.get()) {
                    resultDispatcher.onSpeechStart();
                }
                Log.w("MainActivity_Log", "vad_status: " + jsonObject.optInt("vad_status"));
            } else {
                // Success sends error code 0 before the result; in native mode the result is also
                // logged to logPath.
                resultDispatcher.reportError(0, "success");
                resultDispatcher.reportResult(jsonObject);
                if (engineType != null && engineType.equals(EngineType.NATIVE.getValue())) {
                    SSound.ssound_log(logPath, jsonObject.toString());
                }
            }
        } catch (JSONException e) {
            // The raw string goes to both the Android log and the engine log.
            resultDispatcher.reportError(70001, "server result string error");
            Log.w("MainActivity_Log", "result: " + result);
            SSound.ssound_log(logPath, "Error resault can't covert to json: " + result);
            e.printStackTrace();
        }

    }
}
