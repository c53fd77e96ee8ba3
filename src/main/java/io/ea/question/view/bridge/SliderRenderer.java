/*
 * A SolutionMark renderer for NestedSubjectiveQuestion whose toggle view is one
 * ReviewerSolutionSubImageRender, created with the renderer.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.NestedSubjectiveQuestion;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SolutionMark;
import io.ea.question.view.reviewer.ReviewerSolutionSubImageRender;

import kotlin.Metadata;

@Metadata
public final class SliderRenderer extends SolutionMark<NestedSubjectiveQuestion> {
    private final ReviewerSolutionSubImageRender state = new ReviewerSolutionSubImageRender();

    /**
     * Package-private; DataRenderFactory builds it for NestedSubjectiveQuestion data.
     */
    SliderRenderer() {
    }

    @Override
    public ToggleView<NestedSubjectiveQuestion> getView() {
        // Returns the same picker on every call, so its state lasts as long as this renderer.
        return (ToggleView)this.getPicker();
    }

    public ReviewerSolutionSubImageRender getPicker() {
        return this.state;
    }
}
