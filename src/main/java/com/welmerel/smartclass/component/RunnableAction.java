/*
 * A Kotlin one-argument function that ignores its WeakRefHolder argument, runs the wrapped
 * Runnable and returns Unit, letting plain Runnables pass to AsyncRunner.
 */
package com.welmerel.smartclass.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class RunnableAction extends Lambda implements Function1 {

    final Runnable action;

    public final void run(WeakRefHolder receiver$0) {
        Runnable task = this.action;
        task.run();
    }

    @Override
    public Object invoke(Object p1) {
        run(((WeakRefHolder) p1));
        return Unit.INSTANCE;
    }

    RunnableAction(Runnable action) {
        super(1);
        this.action = action;
    }
}
