// Stand-in for the SingSound native bridge (com.tt.SSound) of the speech evaluation SDK, which no
// registry serves. Only the member the app calls; the log line goes to logcat instead of the
// SDK's log file.
package com.tt;

import android.util.Log;

public class SSound {
    public static int ssound_log(String logPath, String message) {
        Log.d("SSound", message);
        return 0;
    }
}
