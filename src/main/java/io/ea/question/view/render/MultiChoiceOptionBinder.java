/*
 * Renders each option's text into its option widget by position. It applies the render options
 * captured from MultiChoiceRenderer, so the options use the same style as the stem. The selection
 * view calls it with an OptionView and that option's index into the captured list.
 */
package io.ea.question.view.render;

import android.widget.TextView;

import com.pelmetor.richtext.RichTextRenderer.RenderOptions;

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
final class MultiChoiceOptionBinder extends Lambda implements Function2 {
    final List optionList;
    final MultiChoiceRenderer renderer;
    final RenderOptions renderOptions;

    MultiChoiceOptionBinder(List list, MultiChoiceRenderer multiChoiceRenderer, RenderOptions renderOptions) {
        super(2);
        this.optionList = list;
        this.renderer = multiChoiceRenderer;
        this.renderOptions = renderOptions;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        bindOption((OptionView) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void bindOption(OptionView optionView, int i) {
        Intrinsics.checkParameterIsNotNull(optionView, "receiver$0");
        // Passes the captured render options rather than the default styling used by the other
        // binders; an index outside the list makes List.get throw.
        RichTextUtils.show$default((TextView) optionView, (CharSequence) ((Option) this.optionList.get(i)).getText(), this.renderOptions, null, 4, null);
    }
}
