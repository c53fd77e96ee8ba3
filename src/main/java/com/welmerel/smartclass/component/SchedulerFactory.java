/*
 * Singleton function that AsyncRunner's lazy property calls to build its Rx scheduler, wrapping
 * the executor from AsyncExecutors.instance.getSerialExecutor() with Schedulers.from.
 */
package com.welmerel.smartclass.component;

import kotlin.Metadata;

import com.welmerel.component.AsyncExecutors;

@Metadata
final class SchedulerFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final SchedulerFactory INSTANCE = new SchedulerFactory();

    SchedulerFactory() {
        super(0);
    }

    public final rx.Scheduler createScheduler() {
        return rx.schedulers.Schedulers.from(AsyncExecutors.instance.getSerialExecutor());
    }

    @Override
    public Object invoke() {
        return createScheduler();
    }
}
