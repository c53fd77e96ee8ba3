package com.welmerel.smartclass.event;

import c.d.b.j;
import c.h_2;

import com.welmerel.smartclass.model.Address;

@h_2
public final class EventOnDefaultAddressChanged {
    private final Address address;

    /**
     * address must be non-null; equality and the hash both delegate to Address.
     */
    public EventOnDefaultAddressChanged(Address address) {
        j.b(address, "address");
        this.address = address;
    }

    public final Address getAddress() {
        return this.address;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof EventOnDefaultAddressChanged) && j.a(this.address, ((EventOnDefaultAddressChanged) obj).address)) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Address address = this.address;
        // The null branch cannot be reached, since the constructor rejects a null address.
        return address != null ? address.hashCode() : 0;
    }

    public String toString() {
        return "EventOnDefaultAddressChanged(address=" + this.address + ")";
    }
}
