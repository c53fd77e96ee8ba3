/*
 * Supplies Fresco with executors. It returns the single thread pool from AsyncExecutors for local
 * reads, local writes, decoding, background work and lightweight background work, so all of these
 * share its threads.
 */
package com.welmerel.smartclass;

import com.welmerel.component.AsyncExecutors;
import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

public final class AppExecutorSupplier implements ExecutorSupplier {

    /**
     * Package-private constructor; App creates the instance when it builds the Fresco
     * configuration.
     */
    AppExecutorSupplier(){}



    @Override
    public Executor forLocalStorageRead() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor forLocalStorageWrite() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor forDecode() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor forBackgroundTasks() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }
}
