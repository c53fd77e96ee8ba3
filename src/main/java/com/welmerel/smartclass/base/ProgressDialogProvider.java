/*
 * Zero-argument Kotlin function object that builds a new ProgressDialog2 on every invoke. Its
 * shared instance feeds the lazy progress dialog in DialogBaseView.
 */
package com.welmerel.smartclass.base;

import com.welmerel.mvp.ui.progress.ProgressDialog2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ProgressDialogProvider extends Lambda implements Function0 {

    public static final ProgressDialogProvider instance = new ProgressDialogProvider();

    ProgressDialogProvider() {
        super(0);
    }

    public final ProgressDialog2 create() {
        return new ProgressDialog2();
    }

    @Override
    public Object invoke() {
        return create();
    }

}
