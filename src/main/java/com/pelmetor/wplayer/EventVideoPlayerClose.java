/*
 * Immutable event value carrying one int position, compared, hashed and printed by that value
 * alone, so two close events with the same position are equal.
 */
package com.pelmetor.wplayer;

import metadata.DataClass;

@DataClass
public final class EventVideoPlayerClose {

    private final int position;

    public EventVideoPlayerClose(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object other) {
        // The identity check short-circuits to true; otherwise equality needs the same class and
        // the same position.
        if (this != other) {
            if (other instanceof EventVideoPlayerClose) {
                EventVideoPlayerClose that = (EventVideoPlayerClose) other;
                if (position == that.position)
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The position itself is the hash, matching equals, which compares only position.
        return position;
    }

    @Override
    public String toString() {
        return (new StringBuilder()).append("EventVideoPlayerClose(position=").append(position).append(")").toString();
    }

}
