/*
 * A stateless Function0 whose single shared instance builds a new AnswerStore on each invoke;
 * HostBridge hands it to a lazy delegate, so each bridge ends up with one store.
 */
package io.ea.question.view.bridge;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Metadata;

import io.ea.question.db.AnswerStore;

@Metadata
final class QuestionDaoFactory extends Lambda implements Function0 {
    public static final QuestionDaoFactory instance = new QuestionDaoFactory();

    public final AnswerStore create() {
        return new AnswerStore();
    }

    public Object invoke() {
        return create();
    }

    QuestionDaoFactory() {
        super(0);
    }
}
