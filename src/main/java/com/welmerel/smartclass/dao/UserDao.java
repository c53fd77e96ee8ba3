/*
 * Stores the user, password, app control rules and network operator in the app preferences; the
 * user and the rules are kept as JSON through JsonSerializer. The getters for the user and the
 * rules parse the stored JSON once and cache the object in a field. The setters write preferences
 * first and then refresh the cache. clearSession empties the cache fields and blanks the stored
 * strings, so later getters return null or an empty string. The single instance comes from a lazy
 * value, reached through Companion.getInstance or UserDaoProvider.
 */
package com.welmerel.smartclass.dao;

import com.welmerel.smartclass.AppServices;
import com.welmerel.smartclass.component.JsonSerializer;
import com.welmerel.smartclass.model.AppUser;
import com.welmerel.smartclass.model.ControlRules;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserDao {
    public static final Companion Companion = new Companion();
    /**
     * Built once by UserDaoFactory on the first getValue; both access paths share it and its
     * caches.
     */
    private static final Lazy daoLazy = LazyKt.lazy(UserDaoFactory.INSTANCE);
    private AppUser appUser;
    private ControlRules controlRules;

    public static final class Companion {

        private Companion() {
        }

        public final UserDao getInstance() {
            return (UserDao) daoLazy.getValue();
        }
    }

    public UserDao() {

    }

    public final AppUser getAppUser() {
        try {
            // A null result from an empty stored string is not cached, so later calls read
            // preferences again; there is no default, so callers get null.
            if (appUser == null) {
                String json = AppServices.getPreferences().getString("user", "");
                appUser = json.isEmpty() ? null
                        : (AppUser) JsonSerializer.getMoshi().adapter(AppUser.class).fromJson(json);
            }

            return appUser;
        } catch (Throwable e) {
            // Parse failures, including Moshi's checked IOException, reach the caller unchanged.
            throw sneakyThrow(e);
        }
    }

    public final void setPassword(final String value) {
        // Kept under its own key, outside the user JSON; clearSession leaves this key in place.
        AppServices.getPreferences().putString("user.password", value);
    }

    public final void saveUser(AppUser user) {
        // The username of the already stored user takes precedence
        AppUser current = getAppUser();
        final String userName;
        if (current != null) {
            userName = current.getUsername();
        } else {
            userName = null;
        }

        if (user != null) {
            // Example: a stored name A and a new user named B give A; with no stored user B is
            // kept; if both names are null, the name becomes the empty string.
            String name = userName != null ? userName : user.getUsername();
            user.setUsername(name == null ? "" : name);
        }

        // The name is set before serializing, so the stored JSON carries the chosen name; a null
        // user goes straight to toJson.
        AppServices.getPreferences().putString("user", JsonSerializer.toJson(user));

        appUser = user;

        // The cache now refers to user itself, so this applies the same name that was computed
        // above to the same object.
        AppUser saved = appUser;
        if (saved != null) {
            String name = null;
            if (userName != null) {
                name = userName;
            } else if (user != null) {
                name = user.getUsername();
            }
            saved.setUsername(name == null ? "" : name);
        }
    }

    public final void saveControlRules(final ControlRules controlRules) {
        AppServices.getPreferences().putString("key_app_control", JsonSerializer.toJson(controlRules));
        this.controlRules = controlRules;
    }

    public final void setNetworkOperator(String value) {
        AppServices.getPreferences().putString("key_network_operator", value);
    }

    public final String getNetworkOperator() {
        // Empty string when nothing is stored or after clearSession.
        return AppServices.getPreferences().getString("key_network_operator", "");
    }

    public final ControlRules getControlRules() {
        try {
            if (controlRules == null) {
                String json = AppServices.getPreferences().getString("key_app_control", "");
                // 空作为null
                controlRules = json.isEmpty() ? null
                        : (ControlRules) JsonSerializer.getMoshi().adapter(ControlRules.class).fromJson(json);
            }

            // Null when no rules are stored; that null is not cached.
            return controlRules;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final void clearSession() {
        // Clearing the fields makes the next getters reread the blanked strings, which they treat
        // as nothing stored.
        appUser = null;
        controlRules = null;
        AppServices.getPreferences().putString("user", "");
        AppServices.getPreferences().putString("key_network_operator", "");
        AppServices.getPreferences().putString("key_app_control", "");
    }

    // Rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
