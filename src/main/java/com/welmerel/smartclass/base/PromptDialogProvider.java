/*
 * Zero-argument Kotlin function object that builds a new PromptDialog on every invoke. Its shared
 * instance feeds the lazy prompt dialog in DialogBaseView.
 */
package com.welmerel.smartclass.base;

import com.welmerel.component.widget.prompt.PromptDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PromptDialogProvider extends Lambda implements Function0 {

    public static final PromptDialogProvider instance = new PromptDialogProvider();

    PromptDialogProvider() {
        super(0);
    }

    public final PromptDialog create() {
        return new PromptDialog();
    }

    @Override
    public Object invoke() {
        return create();
    }

}
