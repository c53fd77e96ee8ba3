/*
 * Writes a selection set into a question's multiple-choice answer. MultiChoiceRenderer's selection
 * listener passes it to update as the change to apply.
 */
package io.ea.question.view.render;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.ea.question.model.MultipleChoiceQuestion;
import io.ea.question.model.Question;

import java.util.Set;

@Metadata
final class SelectionApplier extends Lambda implements Function1 {
    final Set selections;

    SelectionApplier(Set set) {
        super(1);
        this.selections = set;
    }

    public final void applySelections(Question question) {
        // The question's answer must be a MultipleChoiceQuestion, otherwise the cast throws
        // ClassCastException.
        Intrinsics.checkParameterIsNotNull(question, "it");
        ((MultipleChoiceQuestion) question.getAnswer()).setAnswers(this.selections);
    }

    @Override
    public Object invoke(Object obj) {
        applySelections((Question) obj);
        return Unit.INSTANCE;
    }
}
