package com.welmerel.smartclass.component;

import c.d.b.j;
import c.d.b.r;
import c.d.b.v;
import c.h_2;

import com.welmerel.component.observer.BaseObserver;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import rx.f_2;

@h_2
public final class AsyncRunner {
    static final c.g.h[] schedulerProperties = {(c.g.h) v.a(new r(v.a(AsyncRunner.class, "app_productRelease"), "asyncScheduler", "getAsyncScheduler()Lrx/Scheduler;"))};
    /**
     * The scheduler is built lazily on first use, through SchedulerFactory.
     */
    private static final c.d_2 schedulerLazy = c.e_2.a((c.d.a.a_2) SchedulerFactory.INSTANCE);

    private static final rx.h_2 getAsyncScheduler() {
        c.d_2 lazy = schedulerLazy;
        c.g.h property = schedulerProperties[0];
        return (rx.h_2) lazy.a();
    }

    /**
     * Runs task on the shared serial scheduler; the target is reached only weakly, so it may be
     * gone by the time the task runs.
     */
    public static final <T> Future<c.r> runInBackground(T target, c.d.a.b_2<? super WeakRefHolder<T>, c.r> task) {
        j.b(task, "task");
        WeakReference<T> weakReference = new WeakReference<>(target);
        final WeakRefHolder<T> weakRefHolder = new WeakRefHolder<>(weakReference);
        rx.l subscribe = rx.e_2.a(new Callable<c.r>() {
            public final void invokeTask() {
                task.invoke(weakRefHolder);
            }

            @Override
            public c.r call() {
                invokeTask();
                return c.r.a;
            }
        }).b(getAsyncScheduler()).a((f_2) new BaseObserver() {
            // The task yields no value, so results are dropped.
            public void onResult(c.r result) {
            }

            @Override
            public void onNext(Object o) {
                onResult((c.r) o);
            }
        });
        j.a((Object) subscribe, "subs");
        // The returned Future wraps the subscription made here.
        return new SubscriptionFuture(subscribe);
    }
}
