/*
 * Two engine locations, cloud or native, each tagged with a byte code.
 */
package com.garrora.ailab.speech.config;

public enum ServerType {
    SERVER_TYPE_CLOUD((byte) 0),
    SERVER_TYPE_NATIVE((byte) 1);

    private final byte code;

    ServerType(byte code) {
        this.code = code;
    }
}
