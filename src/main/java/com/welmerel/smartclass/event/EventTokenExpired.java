/*
 * Stateless event signalling an expired token, shared as one instance.
 */
package com.welmerel.smartclass.event;

import kotlin.Metadata;

@Metadata
public final class EventTokenExpired {
    public static final EventTokenExpired INSTANCE = new EventTokenExpired();

    private EventTokenExpired() {
    }
}
