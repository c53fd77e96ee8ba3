/*
 * Runs a task off the calling thread. runInBackground wraps the target in a weak reference and
 * hands that holder to the task inside an Rx callable. The callable runs on a scheduler that
 * SchedulerFactory creates on first use. An empty observer discards the result, and the caller
 * gets a SubscriptionFuture built from the subscription.
 */
package com.welmerel.smartclass.component;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Metadata;

import com.welmerel.component.observer.BaseObserver;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import rx.Observer;

public final class AsyncRunner {
    static final kotlin.reflect.KProperty[] schedulerProperties = {(kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(AsyncRunner.class, "app_productRelease"), "asyncScheduler", "getAsyncScheduler()Lrx/Scheduler;"))};
    /**
     * kotlin.lazy builds the scheduler once, on the first getAsyncScheduler() call, and every
     * later call gets that same scheduler.
     */
    private static final kotlin.Lazy schedulerLazy = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) SchedulerFactory.INSTANCE);

    private static final rx.Scheduler getAsyncScheduler() {
        kotlin.Lazy lazy = schedulerLazy;
        kotlin.reflect.KProperty property = schedulerProperties[0];
        return (rx.Scheduler) lazy.getValue();
    }

    public static final <T> Future<kotlin.Unit> runInBackground(T target, kotlin.jvm.functions.Function1<? super WeakRefHolder<T>, kotlin.Unit> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // The task reaches the target only through this weak reference, so queued work does not
        // keep the target from being garbage collected.
        WeakReference<T> weakReference = new WeakReference<>(target);
        final WeakRefHolder<T> weakRefHolder = new WeakRefHolder<>(weakReference);
        rx.Subscription subscribe = rx.Observable.fromCallable(new Callable<kotlin.Unit>() {
            public final void invokeTask() {
                task.invoke(weakRefHolder);
            }

            @Override
            public kotlin.Unit call() {
                invokeTask();
                return kotlin.Unit.INSTANCE;
            }
        }).subscribeOn(getAsyncScheduler()).subscribe((Observer) new BaseObserver() {
            public void onResult(kotlin.Unit result) {
            }

            @Override
            public void onNext(Object o) {
                onResult((kotlin.Unit) o);
            }
        });
        Intrinsics.checkExpressionValueIsNotNull((Object) subscribe, "subs");
        return new SubscriptionFuture(subscribe);
    }
}
