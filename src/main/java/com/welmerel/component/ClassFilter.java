package com.welmerel.component;

import rx.functions.Func1;

/**
 * Passes only values that are instances of the given class.
 */
final class ClassFilter implements Func1 {

    final Class eventClass;

    @Override
    public Object call(Object it) {
        return matches(it);
    }

    public final boolean matches(Object it) {
        return this.eventClass.isInstance(it);
    }

    ClassFilter(Class eventClass) {
        this.eventClass = eventClass;
    }
}
