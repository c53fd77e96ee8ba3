/*
 * Zero-argument function that builds a new ProgressDialog2 on each invoke. DialogMvpView passes
 * its singleton to a lazy delegate, so it runs once per view.
 */
package com.welmerel.mvp.ui;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.welmerel.mvp.ui.progress.ProgressDialog2;

@Metadata
final class ProgressDialogFactory extends Lambda implements Function0 {
    public static final ProgressDialogFactory INSTANCE = new ProgressDialogFactory();

    ProgressDialogFactory() {
        // Arity 0 for the Lambda base class.
        super(0);
    }

    public final ProgressDialog2 create() {
        return new ProgressDialog2();
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return create();
    }
}
