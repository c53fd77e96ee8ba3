/*
 * Finds the current process's name by matching its pid against the running app processes.
 */
package com.syrorio.raz.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class SystemUtil {
    public static final String getProcessName(Context context) {
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String processName=null;
        // The whole scan repeats until a non-empty name is found, so the method never returns null
        // but keeps looping while no match appears.
        do{
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = mActivityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == android.os.Process.myPid()) {
                    processName = appProcess.processName;
                    break;
                }
            }
        }while(TextUtils.isEmpty(processName));
        return processName;
    }
}
