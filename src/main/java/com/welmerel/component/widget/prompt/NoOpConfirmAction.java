/*
 * Singleton no-argument callback whose invoke() does nothing and returns Unit.INSTANCE;
 * PromptDialog uses it as the default confirm action until setConfirmAction replaces it.
 */
package com.welmerel.component.widget.prompt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;
import kotlin.Unit;

@Metadata
final class NoOpConfirmAction extends Lambda implements Function0 {

    public static final NoOpConfirmAction INSTANCE = new NoOpConfirmAction();

    NoOpConfirmAction() {
        super(0);
    }

    public final void perform() {

    }

    @Override
    public Object invoke() {
        perform();
        return Unit.INSTANCE;
    }

}
