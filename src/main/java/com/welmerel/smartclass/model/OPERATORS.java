/*
 * Singleton exposing two string codes through getters. MOBILE is private and reachable only
 * through getMOBILE, while UNICOM is also a public static field that can be reassigned.
 */
package com.welmerel.smartclass.model;

import kotlin.Metadata;

public final class OPERATORS {
    public static final OPERATORS INSTANCE = new OPERATORS();
    private static String MOBILE = "100025";
    public static String UNICOM = "100026";

    private OPERATORS() {
    }

    public final String getMOBILE() {
        return MOBILE;
    }

    public final String getUNICOM() {
        return UNICOM;
    }
}
