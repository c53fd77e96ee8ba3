/*
 * Initializer that returns the shared AuthDao from its Companion, so a second Lazy can hold that
 * same instance.
 */
package com.welmerel.smartclass.dao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class AuthDaoLoader
extends Lambda<AuthDao>
implements Function0<AuthDao> {
    public static final AuthDaoLoader INSTANCE = new AuthDaoLoader();

    public final AuthDao invoke() {
        return AuthDao.Companion.getInstance();
    }

    AuthDaoLoader() {
        super(0);
    }
}
