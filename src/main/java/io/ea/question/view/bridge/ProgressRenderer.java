/*
 * A SolutionMark renderer for SubjectiveQuestion whose toggle view is one
 * ReviewerSolutionImageRender, created with the renderer.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.SubjectiveQuestion;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SolutionMark;
import io.ea.question.view.reviewer.ReviewerSolutionImageRender;

import kotlin.Metadata;

@Metadata
public final class ProgressRenderer extends SolutionMark<SubjectiveQuestion> {
    private final ReviewerSolutionImageRender state = new ReviewerSolutionImageRender();

    /**
     * Package-private; DataRenderFactory builds it for SubjectiveQuestion data.
     */
    ProgressRenderer() {
    }

    @Override
    public ToggleView<SubjectiveQuestion> getView() {
        // Returns the same picker instance on every call, so its state lasts as long as this
        // renderer.
        return (ToggleView)this.getPicker();
    }

    public ReviewerSolutionImageRender getPicker() {
        return this.state;
    }
}
