/*
 * Computes the width for the blank at a given child index of a cloze question. Each option of that
 * child is rendered through the rich-text parser and measured with the stem's paint, and the
 * largest width is returned truncated to an int. No result is cached, so every call measures
 * again.
 */
package io.ea.question.view.render;

import android.text.TextPaint;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;

import io.ea.question.model.Option;
import io.ea.question.model.EngCloze;
import io.ea.question.extensions.RichTextUtils;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.reviewer.ReviewerBaseRender;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@Metadata
public class OptionWidthCalculator extends BlankQuestionView<EngCloze> {
    /**
     * Created with the renderer and returned by getView as its toggle view.
     */
    private final ReviewerBaseRender<EngCloze> optionHolder = new ReviewerBaseRender<>();

    @Override
    public int computeBlankWidth(int i) {
        // An index at or beyond the child count gives 0.
        if (i >= getChildCount()) {
            return 0;
        }
        TextPaint paint = getStemTextView().getPaint();
        Iterable<Option> options = (Iterable) ((EngCloze.ClozeAnswer) ((EngCloze) getData()).getChildren().get(i)).getDetailModel().getOptions();
        Collection<Float> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
        for (Option option : options) {
            // The parser's rendered output is measured, not the raw option string.
            CharSequence text = RichTextUtils.getParser().render(option.getText());
            arrayList.add(Float.valueOf(paint.measureText(text, 0, text.length())));
        }
        // Widths of 40.7, 88.2 and 61.0 give 88. With no options the maximum is null and the width
        // is 0.
        Float max = CollectionsKt.maxOrNull((List<Float>) arrayList);
        return max != null ? (int) max.floatValue() : 0;
    }

    @Override
    public ToggleView getView() {
        return (ToggleView) getOptionHolder();
    }

    public ReviewerBaseRender<EngCloze> getOptionHolder() {
        return optionHolder;
    }
}
