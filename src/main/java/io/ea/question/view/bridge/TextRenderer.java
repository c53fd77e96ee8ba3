/*
 * A multi-choice renderer for ExerciseQuestion that holds one ReviewerAnalysisSingleRender for its
 * lifetime and returns it as its toggle view.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.ExerciseQuestion;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.MultiChoiceRenderer;
import io.ea.question.view.reviewer.ReviewerAnalysisSingleRender;

import kotlin.Metadata;

@Metadata
public final class TextRenderer extends MultiChoiceRenderer<ExerciseQuestion> {
    private final ReviewerAnalysisSingleRender<ExerciseQuestion> state = new ReviewerAnalysisSingleRender<>();

    /**
     * Package-private; DataRenderFactory builds it for ExerciseQuestion data.
     */
    TextRenderer() {
    }

    @Override
    public ToggleView<ExerciseQuestion> getView() {
        // Always returns the same state object as getState, never a new one.
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysisSingleRender<ExerciseQuestion> getState() {
        return this.state;
    }
}
