/*
 * Checked exception that wraps whatever a transactional database action threw; the no-argument
 * form has no cause.
 */
package io.ea.question.db;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class TransactionException extends Exception {
    public TransactionException() {
        super();
    }

    public TransactionException(Throwable cause) {
        super(cause);
        Intrinsics.checkParameterIsNotNull(cause, "cause");
    }
}
