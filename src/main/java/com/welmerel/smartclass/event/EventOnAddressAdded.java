/*
 * Immutable event carrying the Addresses value that was added, with equality and hashing delegated
 * to it.
 */
package com.welmerel.smartclass.event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.welmerel.smartclass.model.Addresses;

@Metadata
public final class EventOnAddressAdded {
    private final Addresses addresses;

    public EventOnAddressAdded(Addresses addresses) {
        // Throws on a null argument, so every event holds an Addresses value.
        Intrinsics.checkParameterIsNotNull(addresses, "addresses");
        this.addresses = addresses;
    }

    public final Addresses getAddresses() {
        return this.addresses;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Equality follows Addresses.equals, so two separately built events with equal values
            // compare equal and hash alike.
            if ((obj instanceof EventOnAddressAdded) && Intrinsics.areEqual(this.addresses, ((EventOnAddressAdded) obj).addresses)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Addresses addresses = this.addresses;
        return addresses != null ? addresses.hashCode() : 0;
    }

    public String toString() {
        return "EventOnAddressAdded(addresses=" + this.addresses + ")";
    }
}
