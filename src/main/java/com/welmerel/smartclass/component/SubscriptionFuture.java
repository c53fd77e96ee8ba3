/*
 * Wraps an Rx Subscription as a Future so it can be cancelled: cancel unsubscribes and always
 * returns true. isDone and isCancelled always report false, and both get methods return null at
 * once without waiting.
 */
package com.welmerel.smartclass.component;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

public final class SubscriptionFuture<T> implements Future<T> {

    @Override
    public boolean isDone() {
        return false;
    }

    private final Subscription subscription;

    @Override
    public boolean cancel(boolean b) {
        this.subscription.unsubscribe();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public T get(long l, TimeUnit timeUnit) {
        return null;
    }

    @Override
    public T get() {
        return null;
    }

    public SubscriptionFuture(Subscription subscription) {
        this.subscription = subscription;
    }
}
