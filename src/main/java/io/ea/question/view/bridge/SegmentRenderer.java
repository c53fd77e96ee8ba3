/*
 * A single-choice renderer for LinkedQuestion that holds one ReviewerAnalysisSingleRender for its
 * lifetime and returns it as its toggle view.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.LinkedQuestion;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SingleChoiceRender;
import io.ea.question.view.reviewer.ReviewerAnalysisSingleRender;

import kotlin.Metadata;

@Metadata
public final class SegmentRenderer extends SingleChoiceRender<LinkedQuestion> {
    private final ReviewerAnalysisSingleRender<LinkedQuestion> state = new ReviewerAnalysisSingleRender<>();

    /**
     * Package-private; DataRenderFactory builds it for LinkedQuestion data, its first branch.
     */
    SegmentRenderer() {
    }

    @Override
    public ToggleView<LinkedQuestion> getView() {
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysisSingleRender<LinkedQuestion> getState() {
        return this.state;
    }
}
