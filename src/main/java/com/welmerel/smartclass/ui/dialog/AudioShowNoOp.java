/*
 * Shared singleton zero-argument Kotlin function that does nothing and returns Unit;
 * AudioPlayerDialog uses it as its show callback until a caller sets another.
 */
package com.welmerel.smartclass.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Default no-op show callback. */
final class AudioShowNoOp extends Lambda implements Function0 {
    @Override
    public Object invoke() {
        this.ignore();
        return Unit.INSTANCE;
    }

    public final void ignore() {
    }

    public static final AudioShowNoOp INSTANCE = new AudioShowNoOp();
    AudioShowNoOp() {
        super(0);
    }
}
