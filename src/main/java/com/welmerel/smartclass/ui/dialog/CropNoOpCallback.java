/*
 * Shared singleton one-argument Kotlin function that casts its argument to Rect, ignores it and
 * returns Unit; CropDialog uses it as the crop listener until one is set.
 */
package com.welmerel.smartclass.ui.dialog;

import android.graphics.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Default no-op crop callback. */
final class CropNoOpCallback extends Lambda implements Function1 {
    public final void ignore(Rect it) {
    }

    public static final CropNoOpCallback INSTANCE = new CropNoOpCallback();

    CropNoOpCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object rect) {
        this.ignore((Rect)rect);
        return Unit.INSTANCE;
    }
}
