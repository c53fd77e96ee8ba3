/*
 * Immutable event naming the vote that succeeded, with value equality on its id.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventVoteSuccess {
    private final int voteId;

    public EventVoteSuccess(int voteId) {
        this.voteId = voteId;
    }

    public final int getVoteId() {
        return this.voteId;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if ((obj instanceof EventVoteSuccess) && this.voteId == ((EventVoteSuccess) obj).voteId) {
                return true;
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The vote id itself is the hash, so two events for vote 4 are equal and both hash to 4.
        return this.voteId;
    }

    public String toString() {
        return "EventVoteSuccess(voteId=" + this.voteId + ")";
    }
}
