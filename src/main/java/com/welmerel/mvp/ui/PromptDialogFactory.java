/*
 * Zero-argument function that builds a new PromptDialog on each invoke. DialogMvpView wraps its
 * singleton in a lazy delegate, so it runs once per view.
 */
package com.welmerel.mvp.ui;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.welmerel.component.widget.prompt.PromptDialog;

@Metadata
final class PromptDialogFactory extends Lambda implements Function0 {
    public static final PromptDialogFactory INSTANCE = new PromptDialogFactory();

    PromptDialogFactory() {
        // Arity 0 for the Lambda base class.
        super(0);
    }

    public final PromptDialog create() {
        return new PromptDialog();
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return create();
    }
}
