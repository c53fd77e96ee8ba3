package com.welmerel.component;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

public final class AsyncExecutors {

    public static final AsyncExecutors instance = new AsyncExecutors();

    private AsyncExecutors() {
    }

    /**
     * Returns the shared concurrent pool; tasks may run in parallel and in any order.
     */
    public final Executor getThreadPoolExecutor() {
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Intrinsics.checkExpressionValueIsNotNull(executor, "AsyncTask.THREAD_POOL_EXECUTOR");
        return executor;
    }

    /**
     * Returns the shared sequential executor; tasks queued here run one at a time in submission
     * order.
     */
    public final Executor getSerialExecutor() {
        Executor executor = AsyncTask.SERIAL_EXECUTOR;
        Intrinsics.checkExpressionValueIsNotNull(executor, "AsyncTask.SERIAL_EXECUTOR");
        return executor;
    }
}
