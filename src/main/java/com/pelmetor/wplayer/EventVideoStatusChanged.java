/*
 * Immutable event value carrying one int status, compared, hashed and printed by that value alone,
 * so two events with the same status are equal.
 */
package com.pelmetor.wplayer;

import metadata.DataClass;

@DataClass
public final class EventVideoStatusChanged {

    private final int status;

    public EventVideoStatusChanged(int status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check short-circuits to true; otherwise equality needs the same class and
        // the same status.
        if (this != other) {
            if (other instanceof EventVideoStatusChanged) {
                EventVideoStatusChanged that = (EventVideoStatusChanged) other;
                if (status == that.status)
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The status itself is the hash, matching equals, which compares only status.
        return status;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("EventVideoStatusChanged(status=").append(status).append(")").toString();
    }

}
