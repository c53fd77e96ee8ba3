// Stand-in for the SingSound speech evaluation SDK's engine type enum (com.config.EngineType), which no
// registry serves.
package com.config;

public enum EngineType {
    CLOUD("cloud"),
    NATIVE("native");

    private final String value;

    EngineType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
