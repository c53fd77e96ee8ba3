/*
 * Property delegate that runs its initializer once, on the first read, under a lock, and also
 * accepts writes. The value holds UninitializedMarker until the first read or write, and after a
 * read the initializer is dropped.
 */
package com.welmerel.component;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public class SafeLazy<T> implements ReadWriteProperty<Object, T> {

    private Function0<? extends T> initializer;
    /**
     * volatile lets the unlocked first check see a value that another thread has published.
     */
    private volatile Object value;
    private final Object lock;

    /**
     * Hook applied to each assigned value before it is stored; subclasses can override it, and
     * reads are not passed through it.
     */
    public T transform(T value) {
        return value;
    }

    @SuppressWarnings("unchecked")
    private final T computeValue() {
        Object current = this.value;
        if(current == UninitializedMarker.INSTANCE) {
            Object lock = this.lock;
            synchronized(lock) {
                current = this.value;
                // Second check inside the lock: a thread that waited here finds the value set by
                // the thread that got there first and skips the initializer.
                if(current == UninitializedMarker.INSTANCE) {
                    Function0<? extends T> init = this.initializer;
                    if(init == null) {
                        Intrinsics.throwNpe();
                    }
                    current = init.invoke();
                    this.value = current;
                    // Dropping the initializer releases whatever it captured; later reads take the
                    // unlocked fast path.
                    this.initializer = (Function0)null;
                }
            }
        }

        return (T) current;
    }

    /**
     * A write that comes before any read stores the value, so a later read returns it and the
     * initializer never runs.
     */
    private final void storeValue(T value) {
        Object lock = this.lock;
        synchronized(lock) {
            this.value = value;
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        return computeValue();
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkParameterIsNotNull(property, "property");
        storeValue(transform(value));
    }

    public SafeLazy(Function0<? extends T> initializer) {
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedMarker.INSTANCE;
        this.lock = new Object();
    }
}
