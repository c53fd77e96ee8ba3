/*
 * Shared do-nothing Boolean callback, used as PaymentScanDialog's default onPaid so onDismiss can
 * always invoke it.
 */
package com.welmerel.smartclass.ui.dialog;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

@Metadata
final class NoopBooleanCallback extends Lambda implements Function1 {
    public static final NoopBooleanCallback INSTANCE = new NoopBooleanCallback();

    NoopBooleanCallback() {
        super(1);
    }

    public final void invoke(boolean z) {
    }

    /**
     * Unboxes first, so a null or non-Boolean argument throws even though nothing else happens.
     */
    @Override
    public Object invoke(Object o) {
        invoke(((Boolean) o).booleanValue());
        return Unit.INSTANCE;
    }
}
