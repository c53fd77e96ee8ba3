package io.ea.question.view.bridge;

import io.ea.question.model.SliderAnswer.Option;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SingleChoiceRender;
import io.ea.question.view.reviewer.ReviewerAnalysis;

import kotlin.Metadata;

/**
 * Single-choice renderer for slider options that are not summaries, with its analysis state as
 * toggle view.
 */
@Metadata
public final class OptionRenderer extends SingleChoiceRender<Option> {
    private final ReviewerAnalysis<Option> state = new ReviewerAnalysis<>();

    OptionRenderer() {
    }

    @Override
    public ToggleView<Option> getView() {
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysis<Option> getState() {
        return this.state;
    }
}
