/*
 * Keeps the signed-in access token as JSON in the app preferences under one key, plus an in-memory
 * copy, so the stored JSON is parsed only while that copy is null. One instance is shared: the
 * nested Companion returns the value of a Lazy built from AuthDaoFactory, and AuthDaoProvider
 * reaches the same object through its own Lazy.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.component.AppPreferences;
import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.AccessToken;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class AuthDao {
    public static final Companion Companion;
    /**
     * In-memory copy of the stored token; null means not loaded yet or nothing stored, so getToken
     * keeps reading preferences while it stays null.
     */
    private AccessToken token;
    private static final Lazy<AuthDao> lazyInstance$delegate;

    public final void setToken(AccessToken value) {
        // Preferences are written before the field, so a throw from serialization leaves the
        // cached token unchanged.
        AppServices.getPreferences().putString("access_token", JsonSerializer.toJson(value));
        this.token = value;
    }

    public final AccessToken getToken() {
        try {
            if (this.token == null) {
                String string = AppPreferences.getString(AppServices.getPreferences(), "access_token", null, 2, null);
                // An empty stored string, as written by clear, gives null instead of a parse.
                this.token = string.length() == 0 ? null : (AccessToken) JsonSerializer.getMoshi().adapter(AccessToken.class).fromJson(string);
            }
            return this.token;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void clear() {
        this.token = null;
        // Storing an empty string rather than removing the key is what getToken reads back as no
        // token.
        AppServices.getPreferences().putString("access_token", "");
    }

    private AuthDao() {
    }

    public AuthDao(DefaultConstructorMarker marker) {
        this();
    }

    public static final Lazy<AuthDao> access$getLazyInstance$cp() {
        return lazyInstance$delegate;
    }

    // Rethrows the parser's checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        lazyInstance$delegate = LazyKt.lazy(AuthDaoFactory.INSTANCE);
        Companion = new Companion(null);
    }

    public static final class Companion {
        static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class), "instance", "getInstance()Lcom/welmerel/smartclass/dao/AuthDao;"))};

        public final AuthDao getInstance() {
            Lazy<AuthDao> lazy = AuthDao.access$getLazyInstance$cp();
            KProperty kProperty = properties[0];
            return lazy.getValue();
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
