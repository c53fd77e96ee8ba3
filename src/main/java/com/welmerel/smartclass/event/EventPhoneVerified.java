package com.welmerel.smartclass.event;

/**
 * Posted by the phone step of registration once a phone number and its code are entered; the
 * register screen then moves on to the password step.
 */
public final class EventPhoneVerified {
    /**
     * The one shared instance; the event carries no data.
     */
    public static final EventPhoneVerified INSTANCE = new EventPhoneVerified();

    private EventPhoneVerified() {
    }
}
