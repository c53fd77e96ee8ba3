/*
 * A single-choice renderer for cloze answers that keeps one ReviewerAnalysis for its lifetime and
 * returns it as its toggle view.
 */
package io.ea.question.view.bridge;

import io.ea.question.model.EngCloze.ClozeAnswer;
import io.ea.question.view.base.ToggleView;
import io.ea.question.view.render.SingleChoiceRender;
import io.ea.question.view.reviewer.ReviewerAnalysis;

import kotlin.Metadata;

@Metadata
public final class OptionRenderer extends SingleChoiceRender<ClozeAnswer> {
    private final ReviewerAnalysis<ClozeAnswer> state = new ReviewerAnalysis<>();

    /**
     * Package-private; DataRenderFactory builds it only for ClozeAnswer data whose stem is not
     * rich.
     */
    OptionRenderer() {
    }

    @Override
    public ToggleView<ClozeAnswer> getView() {
        return (ToggleView)this.getState();
    }

    public ReviewerAnalysis<ClozeAnswer> getState() {
        return this.state;
    }
}
