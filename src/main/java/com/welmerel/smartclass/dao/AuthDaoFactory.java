/*
 * Initializer for the Lazy in AuthDao; its invoke builds a new AuthDao through the marker
 * constructor, and that Lazy runs it once.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AuthDaoFactory
extends Lambda<AuthDao>
implements Function0<AuthDao> {
    public static final AuthDaoFactory INSTANCE = new AuthDaoFactory();

    public final AuthDao invoke() {
        return new AuthDao(null);
    }

    AuthDaoFactory() {
        super(0);
    }
}
