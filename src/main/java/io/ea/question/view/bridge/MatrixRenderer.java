/*
 * A LongestTextWidthCalculator for QuestionGroup data whose toggle view is a CheckedCallbackHolder
 * created with the renderer.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.QuestionGroup;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.LongestTextWidthCalculator;
import io.ea.question.view.reviewer.CheckedCallbackHolder;

import kotlin.Metadata;

@Metadata
public final class MatrixRenderer extends LongestTextWidthCalculator<QuestionGroup> {

    private final CheckedCallbackHolder<QuestionGroup> state = new CheckedCallbackHolder<>();

    /**
     * Package-private; DataRenderFactory creates it for QuestionGroup data.
     */
    MatrixRenderer() {
    }

    @Override
    public ToggleView<QuestionGroup> getView() {
        // Returns the one holder kept for this renderer's life, never a new one.
        return (ToggleView)this.getState();
    }

    public CheckedCallbackHolder<QuestionGroup> getState() {
        return this.state;
    }
}
