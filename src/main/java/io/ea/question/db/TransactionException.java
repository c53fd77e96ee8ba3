package io.ea.question.db;

import c.d.b.j;
import c.h_2;

/**
 * Thrown when work inside a database transaction fails; the cause holds the real error.
 */
@h_2
public final class TransactionException extends Exception {
    public TransactionException() {
        super();
    }

    public TransactionException(Throwable cause) {
        super(cause);
        j.b(cause, "cause");
    }
}
