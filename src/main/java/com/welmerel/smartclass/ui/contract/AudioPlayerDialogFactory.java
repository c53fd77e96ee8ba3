/*
 * Supplies a new AudioPlayerDialog each time it is invoked, as a no-argument Kotlin function;
 * PreviewMaterialsDelegate hands INSTANCE to LazyKt.lazy.
 */
package com.welmerel.smartclass.ui.contract;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

import com.welmerel.smartclass.ui.dialog.AudioPlayerDialog;

final class AudioPlayerDialogFactory extends Lambda implements Function0 {
    public final AudioPlayerDialog createAudioPlayerDialog() {
        return new AudioPlayerDialog();
    }
    AudioPlayerDialogFactory() {
        // super(0) records an arity of zero, matching Function0.
        super(0);
    }
    public static final AudioPlayerDialogFactory INSTANCE;
    @Override
    public Object invoke() {
        return createAudioPlayerDialog();
    }
    static {
        INSTANCE = new AudioPlayerDialogFactory();
    }
}
