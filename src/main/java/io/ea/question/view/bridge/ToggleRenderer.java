/*
 * A LongestTextWidthCalculator for QuestionFactory data whose toggle view is one
 * ReviewerBaseRender, created with the renderer.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.QuestionFactory;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.LongestTextWidthCalculator;
import io.ea.question.view.reviewer.ReviewerBaseRender;

import kotlin.Metadata;

@Metadata
public final class ToggleRenderer extends LongestTextWidthCalculator<QuestionFactory> {
    private final ReviewerBaseRender<QuestionFactory> state = new ReviewerBaseRender<>();

    /**
     * Package-private; DataRenderFactory builds it for QuestionFactory data.
     */
    ToggleRenderer() {
    }

    @Override
    public ToggleView<QuestionFactory> getView() {
        // Returns the same state object for the whole life of the renderer.
        return (ToggleView)this.getState();
    }

    public ReviewerBaseRender<QuestionFactory> getState() {
        return this.state;
    }
}
