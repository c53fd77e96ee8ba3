package com.welmerel.component.exception;

/**
 * The stored session can no longer be refreshed.
 */
public class SessionExpiredException extends RuntimeException {

    public SessionExpiredException(String message) {
        // Unchecked, so it passes through callers that do not declare it.
        super(message);
    }
}
