/*
 * A single-choice renderer for TextQuestion that keeps one ReviewerAnalysis for its lifetime and
 * returns it as its toggle view.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.TextQuestion;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SingleChoiceRender;
import io.ea.question.view.reviewer.ReviewerAnalysis;

import kotlin.Metadata;

@Metadata
public final class MultiSelectRenderer extends SingleChoiceRender<TextQuestion> {
    private final ReviewerAnalysis<TextQuestion> state = new ReviewerAnalysis<>();

    /**
     * Package-private; DataRenderFactory builds it for TextQuestion data.
     */
    MultiSelectRenderer() {
    }

    @Override
    public ToggleView<TextQuestion> getView() {
        // Always returns the same state object as getState.
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysis<TextQuestion> getState() {
        return this.state;
    }
}
