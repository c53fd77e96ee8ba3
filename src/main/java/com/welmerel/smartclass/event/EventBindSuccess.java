/*
 * Stateless event shared as a single instance, so it is compared by identity.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

public final class EventBindSuccess {
    public static final EventBindSuccess INSTANCE = new EventBindSuccess();

    private EventBindSuccess() {
    }
}
