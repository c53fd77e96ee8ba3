/*
 * Renders an option's text into an option widget by position, using the option list captured at
 * construction and RichTextUtils with default styling. SelectionBlankRenderer hands it to the
 * shared popup's selection view, which supplies each OptionView together with its index.
 */
package io.ea.question.view.render;

import android.widget.TextView;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.model.Option;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.view.widget.OptionView;

import java.util.List;

@Metadata
final class ChoiceOptionBinder extends Lambda implements Function2 {
    final List options;

    ChoiceOptionBinder(List list) {
        super(2);
        this.options = list;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        bindOption((OptionView) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void bindOption(OptionView optionView, int i) {
        Intrinsics.checkParameterIsNotNull(optionView, "receiver$0");
        // An index outside the captured list makes List.get throw.
        RichTextUtils.show$default((TextView) optionView, (CharSequence) ((Option) this.options.get(i)).getText(), null, null, 6, null);
    }
}
