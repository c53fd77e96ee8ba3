package com.welmerel.smartclass;

import com.welmerel.component.AsyncExecutors;
import com.facebook.imagepipeline.core.ExecutorSupplier;

import java.util.concurrent.Executor;

public final class AppExecutorSupplier implements ExecutorSupplier {

    AppExecutorSupplier(){}



    @Override
    public Executor a() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor b() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor c() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor d() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }

    @Override
    public Executor e() {
        return  AsyncExecutors.instance.getThreadPoolExecutor();

    }
}
