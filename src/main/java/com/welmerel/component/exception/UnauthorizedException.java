package com.welmerel.component.exception;

/**
 * The server refused the session (HTTP 401); the app logs out and asks for a new login.
 */
public class UnauthorizedException extends RuntimeException {

    /**
     * Without a message, getMessage returns null.
     */
    public UnauthorizedException() {
        super();
    }

    public UnauthorizedException(String message) {
        super(message);
    }
}
