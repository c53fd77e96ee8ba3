/*
 * Stateless logout event shared as one instance, so it is compared by identity.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventLogout {
    public static final EventLogout INSTANCE = new EventLogout();

    private EventLogout() {
    }
}
