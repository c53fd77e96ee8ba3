/*
 * A single-choice renderer for PickFillItem that keeps one ReviewerAnalysis for its whole life and
 * exposes it as its toggle view.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.PickFillItem;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SingleChoiceRender;
import io.ea.question.view.reviewer.ReviewerAnalysis;

import kotlin.Metadata;

@Metadata
public final class ChoiceRenderer extends SingleChoiceRender<PickFillItem> {
    private final ReviewerAnalysis<PickFillItem> state = new ReviewerAnalysis<>();

    /**
     * Package-private; DataRenderFactory creates it for PickFillItem data whose stem is not rich.
     */
    ChoiceRenderer() {
    }

    @Override
    public ToggleView<PickFillItem> getView() {
        // Always returns the same state object, so settings made through the view carry over
        // between calls.
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysis<PickFillItem> getState() {
        return this.state;
    }
}
