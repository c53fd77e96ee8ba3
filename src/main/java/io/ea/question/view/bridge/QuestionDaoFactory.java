package io.ea.question.view.bridge;

import c.d.a.a_2;
import c.d.b.k;
import c.h_2;

import io.ea.question.db.AnswerStore;

/**
 * Singleton creator for the lazily built AnswerStore, so no per-bridge lambda object is allocated.
 */
@h_2
final class QuestionDaoFactory extends k implements a_2 {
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
