/*
 * Shared singleton zero-argument Kotlin function that does nothing and returns Unit;
 * AudioPlayerDialog uses it as its dismiss callback until a caller sets another.
 */
package com.welmerel.smartclass.ui.dialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Default no-op dismiss callback. */
final class AudioDismissNoOp extends Lambda implements Function0 {
    public final void ignore() {
    }

    @Override
    public Object invoke() {
        this.ignore();
        return Unit.INSTANCE;
    }

    public static final AudioDismissNoOp INSTANCE = new AudioDismissNoOp();

    AudioDismissNoOp() {
        super(0);
    }
}
