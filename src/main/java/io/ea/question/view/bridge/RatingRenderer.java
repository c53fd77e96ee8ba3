/*
 * A multi-choice renderer for ChoiceQuestion that keeps one ReviewerAnalysis for its lifetime and
 * returns it as its toggle view.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.ChoiceQuestion;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.MultiChoiceRenderer;
import io.ea.question.view.reviewer.ReviewerAnalysis;

import kotlin.Metadata;

@Metadata
public final class RatingRenderer extends MultiChoiceRenderer<ChoiceQuestion> {
    private final ReviewerAnalysis<ChoiceQuestion> state = new ReviewerAnalysis<>();

    /**
     * Package-private; DataRenderFactory builds it for ChoiceQuestion data.
     */
    RatingRenderer() {
    }

    @Override
    public ToggleView<ChoiceQuestion> getView() {
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysis<ChoiceQuestion> getState() {
        return this.state;
    }
}
