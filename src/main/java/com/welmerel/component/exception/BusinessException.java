package com.welmerel.component.exception;

/**
 * A request the server understood but refused; its message is shown to the user as it is.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String message) {
        // The message is shown as it is, so it must be readable by the user.
        super(message);
    }
}
