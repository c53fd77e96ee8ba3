/*
 * Stateless action that unchecks one option widget. SelectionBlankRenderer passes its single
 * shared INSTANCE to forEachOption to clear every option's check mark before saved answers are
 * applied again.
 */
package io.ea.question.view.render;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.view.widget.OptionView;

@Metadata
final class OptionUncheckAction extends Lambda implements Function1 {
    public static final OptionUncheckAction INSTANCE = new OptionUncheckAction();

    OptionUncheckAction() {
        super(1);
    }

    public final void uncheck(OptionView optionView) {
        Intrinsics.checkParameterIsNotNull(optionView, "receiver$0");
        optionView.setChecked(false);
    }

    @Override
    public Object invoke(Object obj) {
        uncheck((OptionView) obj);
        return Unit.INSTANCE;
    }
}
