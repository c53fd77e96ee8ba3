package com.welmerel.component.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A failed call to the server: the message to show and the HTTP status (0 when the network failed).
 */
public class ApiException extends RuntimeException {

    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * Default-argument entry: bit 2 of the mask leaves the code at 0.
     */
    public ApiException(String message, int code, int mask, DefaultConstructorMarker marker) {
        // Kotlin's default-argument bridge: bit 2 of the mask marks code as omitted, so the code
        // becomes 0.
        this(message, (mask & 2) != 0 ? 0 : code);
    }

    public final int getCode() {
        return code;
    }
}
