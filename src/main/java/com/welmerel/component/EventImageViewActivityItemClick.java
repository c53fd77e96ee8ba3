/*
 * Immutable event that carries a tool id and a position, with value equality: two events with the
 * same pair compare equal.
 */
package com.welmerel.component;

public final class EventImageViewActivityItemClick {

    private final int toolId;
    private final int position;

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EventImageViewActivityItemClick) {
                EventImageViewActivityItemClick event = (EventImageViewActivityItemClick)other;
                if (this.toolId == event.toolId && this.position == event.position) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        // For example, toolId 2 and position 5 give 2*31+5 = 67. Large ids wrap on overflow, and
        // the result stays consistent with equals.
        return this.toolId * 31 + this.position;
    }

    public String toString() {
        return "EventImageViewActivityItemClick(toolId=" + this.toolId + ", position=" + this.position + ")";
    }

    public EventImageViewActivityItemClick(int toolId, int position) {
        this.toolId = toolId;
        this.position = position;
    }
}
