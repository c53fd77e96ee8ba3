/*
 * Shared do-nothing String callback, used as NameEditorDialog's default onConfirm so confirming
 * works without a caller-supplied callback.
 */
package com.welmerel.smartclass.ui.dialog;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoopStringCallback extends Lambda implements Function1 {
    public static final NoopStringCallback INSTANCE = new NoopStringCallback();

    NoopStringCallback() {
        super(1);
    }

    /**
     * Still throws on a null string, though it does nothing else.
     */
    public final void invoke(String str) {
        Intrinsics.checkParameterIsNotNull(str, "it");
    }

    /**
     * Casts the argument, then returns Unit as a Function1 result.
     */
    @Override
    public Object invoke(Object o) {
        invoke((String) o);
        return Unit.INSTANCE;
    }
}
