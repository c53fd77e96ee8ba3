/*
 * Maps interval ticks to a countdown value by subtracting the elapsed tick count from a fixed
 * starting number of seconds.
 */
package com.welmerel.smartclass.ui.presenter.activity;

import kotlin.jvm.internal.Intrinsics;
import rx.functions.Func1;

// Turns the elapsed tick count into the seconds remaining.
final class CountdownMapper implements Func1<Long, Long> {
    final int seconds;

    CountdownMapper(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public Long call(Long elapsed) {
        long total = this.seconds;
        Intrinsics.checkExpressionValueIsNotNull(elapsed, "");
        // With seconds 10, tick 3 gives 7 and tick 10 gives 0.
        return total - elapsed;
    }
}
