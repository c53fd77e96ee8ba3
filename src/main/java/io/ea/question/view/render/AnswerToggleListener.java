/*
 * Callback taking a boolean. On true it marks the multi-selection widget with the stored user
 * answers against the correct answer, and on false it clears those marks. MultiChoiceRenderer
 * installs it as its view's visibility callback in review mode.
 */
package io.ea.question.view.render;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import io.ea.question.model.MultipleChoiceQuestion;
import io.ea.question.view.widget.MultiSelectionView;

@Metadata
final class AnswerToggleListener extends Lambda implements Function1 {
    final MultiSelectionView selectionView;
    final MultipleChoiceQuestion answer;

    AnswerToggleListener(MultiSelectionView multiSelectionView, MultipleChoiceQuestion multipleChoiceQuestion) {
        super(1);
        this.selectionView = multiSelectionView;
        this.answer = multipleChoiceQuestion;
    }

    public final void toggleAnswer(boolean z) {
        if (z) {
            this.selectionView.applyResult(this.answer.getAnswers(), this.answer.getCorrectAnswer());
        } else {
            this.selectionView.resetResult();
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a Boolean; null or any other type fails the cast or the unboxing.
        toggleAnswer(((Boolean) obj).booleanValue());
        return Unit.INSTANCE;
    }
}
