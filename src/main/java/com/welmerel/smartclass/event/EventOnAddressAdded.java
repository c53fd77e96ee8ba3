package com.welmerel.smartclass.event;

import c.d.b.j;
import c.h_2;

import com.welmerel.smartclass.model.Addresses;

@h_2
public final class EventOnAddressAdded {
    private final Addresses addresses;

    /**
     * addresses must be non-null; equality delegates to Addresses through j.a.
     */
    public EventOnAddressAdded(Addresses addresses) {
        j.b(addresses, "addresses");
        this.addresses = addresses;
    }

    public final Addresses getAddresses() {
        return this.addresses;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof EventOnAddressAdded) && j.a(this.addresses, ((EventOnAddressAdded) obj).addresses)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Addresses addresses = this.addresses;
        // The null branch cannot be reached after the constructor check; the hash follows
        // Addresses.hashCode.
        return addresses != null ? addresses.hashCode() : 0;
    }

    public String toString() {
        return "EventOnAddressAdded(addresses=" + this.addresses + ")";
    }
}
