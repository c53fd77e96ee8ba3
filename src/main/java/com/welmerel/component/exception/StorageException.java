package com.welmerel.component.exception;

/**
 * Writing to the device's storage failed.
 */
public class StorageException extends RuntimeException {

    public StorageException(String message, Throwable cause) {
        // The cause is kept so that the underlying error stays in the stack trace.
        super(message, cause);
    }
}
