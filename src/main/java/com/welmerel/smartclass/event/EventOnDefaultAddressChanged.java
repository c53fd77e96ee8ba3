/*
 * Immutable event carrying the Address that became the default, with equality and hashing
 * delegated to it.
 */
package com.welmerel.smartclass.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.smartclass.model.Address;

public final class EventOnDefaultAddressChanged {
    private final Address address;

    public EventOnDefaultAddressChanged(Address address) {
        // Throws on a null address, so every event holds one.
        Intrinsics.checkParameterIsNotNull(address, "address");
        this.address = address;
    }

    public final Address getAddress() {
        return this.address;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equality follows Address.equals, so two separately built events with equal addresses
            // compare equal and hash alike.
            if ((obj instanceof EventOnDefaultAddressChanged) && Intrinsics.areEqual(this.address, ((EventOnDefaultAddressChanged) obj).address)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Address address = this.address;
        return address != null ? address.hashCode() : 0;
    }

    public String toString() {
        return "EventOnDefaultAddressChanged(address=" + this.address + ")";
    }
}
