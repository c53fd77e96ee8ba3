/*
 * Answer to a grouped question: it passes its id and child answers to GroupAnswer, keeps its own
 * copy of the id for getQuestionId, and reports an empty user answer by asking each child answer
 * in turn.
 */
package com.welmerel.smartclass.model;

import kotlin.jvm.internal.Intrinsics;

import io.ea.question.model.GroupAnswer;
import io.ea.question.model.Question;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class DocQuestionAnswer extends GroupAnswer {

    private final String questionId;

    @Override
    public String getQuestionId() {
        return questionId;
    }

    public DocQuestionAnswer(String questionId, List<? extends Question.QuestionAnswer<?, ?>> childAnswers) {
        super(questionId, childAnswers);
        // Both checks throw when an argument is null; they run after the super call, which has
        // already received the values by then.
        Intrinsics.checkParameterIsNotNull(questionId, "questionId");
        Intrinsics.checkParameterIsNotNull(childAnswers, "childAnswers");
        this.questionId = questionId;
    }

    // true as soon as one child answer still has an empty user answer
    @Override
    public boolean getExistsEmptyUserAnswer() {
        Iterable childAnswers = (Iterable) this.getChildAnswers();
        boolean anyEmpty = false;
        // An empty collection skips the loop and yields false; any other Iterable is walked only
        // until the first child that reports an empty answer.
        if (!(childAnswers instanceof Collection) || !((Collection) childAnswers).isEmpty()) {
            Iterator iterator = childAnswers.iterator();
            while (iterator.hasNext()) {
                Question.QuestionAnswer answer = (Question.QuestionAnswer) iterator.next();
                if (!answer.getExistsEmptyUserAnswer()) continue;
                anyEmpty = true;
                break;
            }
        }
        return anyEmpty;
    }
}
