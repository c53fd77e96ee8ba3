/*
 * Logging facade whose public i, d and e overloads have empty bodies, so calls such as those in
 * ImageUtil produce no output. Its private helpers build a caller-location string from the current
 * thread's stack.
 */
package com.syrorio.raz.util;

import android.text.TextUtils;

/**
 * 自精简日志
 */
public final class Logger {

    /**
     * Anonymous classes report an empty simple name, so the lookup moves outward through enclosing
     * classes until a name is found. A null class yields an empty string.
     */
    private static String getClassName(Class<?> clazz) {
        if (null != clazz) {
            if (!TextUtils.isEmpty(clazz.getSimpleName())) {
                return clazz.getSimpleName();
            }

            return getClassName(clazz.getEnclosingClass());
        }

        return "";
    }

    private static String getLocation() {

        final String mClassName = Logger.class.getName();
        final StackTraceElement[] mTrace = Thread.currentThread()
                .getStackTrace();
        boolean mFound = false;

        // Skips frames until the first Logger frame, then formats the first later frame from
        // another class as [Class:method:line]. A class that cannot be loaded is skipped, and "[]:
        // " is returned when no frame matches.
        for (StackTraceElement trace : mTrace) {
            try {
                if (mFound) {
                    if (!trace.getClassName().startsWith(mClassName)) {
                        Class<?> mCls = Class.forName(trace.getClassName());
                        return "[" + getClassName(mCls) + ":"
                                + trace.getMethodName() + ":"
                                + trace.getLineNumber() + "]: ";
                    }
                } else if (trace.getClassName().startsWith(mClassName)) {
                    mFound = true;
                }
            } catch (ClassNotFoundException e) {
            }
        }
        return "[]: ";
    }

    public static void i(String log) {
    }

    public static void i(String log, String tag) {
    }

    public static void i() {
    }

    public static void d(String log) {
    }

    public static void d() {
    }

    public static void e() {
    }

    public static void e(String log) {
    }

    public static void e(String log, Throwable t) {
    }

    public static void e(Throwable t) {
    }

}
