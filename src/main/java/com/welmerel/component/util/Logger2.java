package com.welmerel.component.util;

import android.util.Log;

import kotlin.jvm.functions.Function0;

/**
 * The app's log: info (log), debug and error lines under a tag, only while DebugFlags is enabled.
 * A message may be any object (its text is taken only when the line is written) or a Function0
 * that makes the text.
 */
public final class Logger2 {

    public static final String DEFAULT_TAG = "SmartClass";

    private Logger2() {
    }

    public static void log(String tag, Object msg) {
        log(tag, msg, null);
    }

    public static void log(String tag, Object msg, Throwable throwable) {
        write(Log.INFO, tag, msg, throwable);
    }

    /**
     * Default-argument entry: bit 1 uses the default tag, bit 4 no throwable.
     */
    public static void log$default(String tag, Object msg, Throwable throwable, int mask, Object marker) {
        // Kotlin's default-argument bridge: bit 1 marks tag as omitted, bit 4 marks throwable as
        // omitted. msg is always passed.
        log((mask & 1) != 0 ? DEFAULT_TAG : tag, msg, (mask & 4) != 0 ? null : throwable);
    }

    public static void debug(String tag, Object msg) {
        debug(tag, msg, null);
    }

    public static void debug(String tag, Object msg, Throwable throwable) {
        write(Log.DEBUG, tag, msg, throwable);
    }

    public static void debug$default(String tag, Object msg, Throwable throwable, int mask, Object marker) {
        debug((mask & 1) != 0 ? DEFAULT_TAG : tag, msg, (mask & 4) != 0 ? null : throwable);
    }

    public static void error(String tag, Object msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, Object msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    public static void error$default(String tag, Object msg, Throwable throwable, int mask, Object marker) {
        error((mask & 1) != 0 ? DEFAULT_TAG : tag, msg, (mask & 4) != 0 ? null : throwable);
    }

    private static void write(int priority, String tag, Object msg, Throwable throwable) {
        if (!DebugFlags.INSTANCE.getEnabled()) {
            return;
        }
        // A Function0 is invoked only here, after the enabled check, so its text is never built
        // while logging is off. A null message writes "null".
        String text = String.valueOf(msg instanceof Function0 ? ((Function0<?>) msg).invoke() : msg);
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        // A null tag falls back to DEFAULT_TAG.
        Log.println(priority, tag != null ? tag : DEFAULT_TAG, text);
    }
}
