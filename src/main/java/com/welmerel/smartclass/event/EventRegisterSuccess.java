/*
 * Immutable event carrying the phone and password of a completed registration, compared by both
 * values.
 */
package com.welmerel.smartclass.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

@Metadata
public final class EventRegisterSuccess {
    private final String password;
    private final String phone;

    public EventRegisterSuccess(String phone, String password) {
        Intrinsics.checkParameterIsNotNull(phone, "phone");
        // Both arguments are checked before either field is set, so a null password throws even
        // when phone is valid.
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.phone = phone;
        this.password = password;
    }

    public final String getPhone() {
        return this.phone;
    }

    public final String getPassword() {
        return this.password;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Both fields must match; the same phone with a different password gives unequal
            // events.
            if ((obj instanceof EventRegisterSuccess) && Intrinsics.areEqual((Object) this.phone, (Object) ((EventRegisterSuccess) obj).phone) && Intrinsics.areEqual((Object) this.password, (Object) ((EventRegisterSuccess) obj).password)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        String phone = this.phone;
        int i = 0;
        // The phone hash is multiplied by 31 before the password hash is added: phone "a" (97) and
        // password "b" (98) give 97 * 31 + 98 = 3105.
        int hashCode = (phone != null ? phone.hashCode() : 0) * 31;
        String password = this.password;
        if (password != null) {
            i = password.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "EventRegisterSuccess(phone=" + this.phone + ", password=" + this.password + ")";
    }
}
