/*
 * Default error callback for handleResult. It throws whatever Throwable it receives, checked ones
 * included, so when the caller passes no onErr a failed Result surfaces as an exception. invoke
 * never returns normally; the Unit return only satisfies Function1.
 */
package com.welmerel.component;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

final class ErrorRethrower extends Lambda implements Function1 {

    public static final ErrorRethrower INSTANCE = new ErrorRethrower();

    ErrorRethrower() {
        super(1);
    }

    public final void rethrow(Throwable it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        throw ErrorRethrower.<RuntimeException>sneakyThrow(it);
    }

    @Override
    public Object invoke(Object o) {
        rethrow((Throwable) o);
        return Unit.INSTANCE;
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
