package io.ea.question.view.bridge;

import io.ea.question.model.ChoiceGroup;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SingleChoiceRender;
import io.ea.question.view.reviewer.ReviewerAnalysis;

import kotlin.Metadata;

/**
 * Single-choice renderer for choice groups; its reviewer analysis state also serves as the toggle
 * view.
 */
@Metadata
public final class ChoiceRenderer extends SingleChoiceRender<ChoiceGroup> {
    private final ReviewerAnalysis<ChoiceGroup> state = new ReviewerAnalysis<>();

    ChoiceRenderer() {
    }

    @Override
    public ToggleView<ChoiceGroup> getView() {
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysis<ChoiceGroup> getState() {
        return this.state;
    }
}
