/*
 * Event pairing an integer code with a message text.
 */
package com.syrorio.raz.util.event;

public class CodeMessage {
    public int code;
    public String message;

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
