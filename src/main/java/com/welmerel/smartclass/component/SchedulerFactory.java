package com.welmerel.smartclass.component;

import c.h_2;

import com.welmerel.component.AsyncExecutors;

@h_2
final class SchedulerFactory extends c.d.b.k implements c.d.a.a_2 {
    public static final SchedulerFactory INSTANCE = new SchedulerFactory();

    SchedulerFactory() {
        super(0);
    }

    public final rx.h_2 createScheduler() {
        // Built on the serial executor, so tasks run one at a time in the order they were
        // submitted.
        return rx.f.a_2.a(AsyncExecutors.instance.getSerialExecutor());
    }

    @Override
    public Object invoke() {
        return createScheduler();
    }
}
